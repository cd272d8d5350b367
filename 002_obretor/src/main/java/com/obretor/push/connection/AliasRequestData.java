package com.obretor.push.connection;

import org.json.JSONException;
import org.json.JSONObject;

import com.obretor.util.LogUtil;

/**
 * The alias ("as") to bind to or unbind from an app ("ap").
 */
final class AliasRequestData extends JsonPacket
{
    String appId;
    String alias;

    @Override
    protected final JSONObject toJson()
    {
        JSONObject jo = new JSONObject();
        try
        {
            jo.putOpt("ap", appId);
            jo.putOpt("as", alias);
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
        alias = jo.optString("as", null);
    }
}
