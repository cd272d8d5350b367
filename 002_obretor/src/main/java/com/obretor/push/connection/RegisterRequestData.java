package com.obretor.push.connection;

import org.json.JSONException;
import org.json.JSONObject;

import com.obretor.push.PushAppContext;
import com.obretor.util.LogUtil;

/**
 * The register request: device id "dd", the app's id "ap", channel "ch", package "pk" and version "av".
 */
final class RegisterRequestData extends JsonPacket
{
    String deviceId;
    String appId;
    String channel;
    String packageName;
    String appVersion;

    static RegisterRequestData fromApp()
    {
        RegisterRequestData data = new RegisterRequestData();
        data.deviceId = PushAppContext.getDeviceId();
        data.packageName = PushAppContext.getContext().getPackageName();
        PushAppContext.AppInfo app = PushAppContext.getAppInfo(data.packageName);
        if (app != null)
        {
            data.appId = String.valueOf(app.appId);
            data.channel = app.channel;
            data.appVersion = app.version;
        }
        return data;
    }

    @Override
    protected final JSONObject toJson()
    {
        JSONObject jo = new JSONObject();
        try
        {
            jo.putOpt("dd", deviceId);
            jo.putOpt("ap", appId);
            jo.putOpt("ch", channel);
            jo.putOpt("pk", packageName);
            jo.putOpt("av", appVersion);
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
        deviceId = jo.optString("dd", null);
        appId = jo.optString("ap", null);
        channel = jo.optString("ch", null);
        packageName = jo.optString("pk", null);
        appVersion = jo.optString("av", null);
    }
}
