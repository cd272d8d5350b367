package com.obretor.push.connection;

import org.json.JSONException;
import org.json.JSONObject;

import com.obretor.util.LogUtil;

/**
 * The register answer: the result and the token "tk" the gateway issued to this client.
 */
public final class RegisterResponse extends ResponseData
{
    public long token;

    @Override
    protected final JSONObject toJson()
    {
        JSONObject jo = super.toJson();
        try
        {
            jo.put("tk", token);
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
        super.fromJson(jo);
        token = jo.optLong("tk");
    }
}
