package com.obretor.push;

import org.json.JSONObject;

import com.obretor.push.connection.PushMessage;
import com.obretor.util.LogUtil;

/**
 * A message the SDK hands to an app through the broadcast com.obretor.action.BROADCAST (extra com.obretor.PAYLOAD):
 * its type, the push message and the app's package.
 */
public final class PushData
{
    public String type;
    public PushMessage message;
    public String packageName;

    public final String serialize()
    {
        JSONObject jo = new JSONObject();
        try
        {
            jo.put("type", type);
            jo.put("packageName", packageName);
            jo.putOpt("message", message == null ? null : message.toJsonString());
        }
        catch (Exception e)
        {
            LogUtil.log(e);
        }
        return jo.toString();
    }

    static PushData parse(String text)
    {
        PushData data = new PushData();
        try
        {
            JSONObject jo = new JSONObject(text);
            data.type = jo.optString("type", null);
            data.packageName = jo.optString("packageName", null);
            if (jo.has("message"))
            {
                data.message = new PushMessage();
                data.message.parseJsonString(jo.getString("message"));
            }
        }
        catch (Exception e)
        {
            LogUtil.log(e);
        }
        return data;
    }
}
