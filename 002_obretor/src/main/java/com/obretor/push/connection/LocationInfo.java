package com.obretor.push.connection;

import org.json.JSONException;
import org.json.JSONObject;

import com.obretor.util.LogUtil;

/**
 * The cell the device is in: location area "lac" and cell id "cid".
 */
final class LocationInfo extends JsonPacket
{
    Integer lac;
    Integer cid;

    @Override
    protected final JSONObject toJson()
    {
        JSONObject jo = new JSONObject();
        try
        {
            jo.putOpt("lac", lac);
            jo.putOpt("cid", cid);
        }
        catch (JSONException e)
        {
            LogUtil.log(e);
        }
        return jo;
    }

    @Override
    protected final void fromJson(JSONObject jo)
    {
        lac = jo.has("lac") ? jo.optInt("lac") : null;
        cid = jo.has("cid") ? jo.optInt("cid") : null;
    }
}
