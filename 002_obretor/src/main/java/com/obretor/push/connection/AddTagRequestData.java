package com.obretor.push.connection;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.obretor.util.LogUtil;

/**
 * The tags ("tg") to add to or delete from an app ("ap").
 */
public final class AddTagRequestData extends JsonPacket
{
    public String appId;
    public ArrayList<Short> tags;

    @Override
    protected final JSONObject toJson()
    {
        JSONObject jo = new JSONObject();
        try
        {
            jo.putOpt("ap", appId);
            jo.putOpt("tg", JsonListConverter.toJsonShortArray(tags));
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
        appId = jo.optString("ap", null);
        tags = JsonListConverter.parseShortList(jo.optJSONArray("tg"));
    }
}
