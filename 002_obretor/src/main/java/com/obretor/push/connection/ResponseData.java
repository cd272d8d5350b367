package com.obretor.push.connection;

import org.json.JSONException;
import org.json.JSONObject;

import com.obretor.util.LogUtil;

/**
 * The body of a response: the result code "rc", 0 for success.
 */
public class ResponseData extends JsonPacket
{
    public int resultCode;

    @Override
    protected JSONObject toJson()
    {
        JSONObject jo = new JSONObject();
        try
        {
            jo.put("rc", resultCode);
        }
        catch (JSONException e)
        {
            LogUtil.log(e);
        }
        return jo;
    }

    @Override
    protected void fromJson(JSONObject jo)
    {
        resultCode = jo.optInt("rc");
    }
}
