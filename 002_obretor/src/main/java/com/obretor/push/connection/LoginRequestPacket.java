package com.obretor.push.connection;

import java.util.ArrayList;

import android.os.Build;

import com.obretor.push.PushAppContext;
import com.obretor.push.PushCore;

/**
 * Command 2, sent by a registered client on every connection: its ClientInfo with the token under "tk".
 */
final class LoginRequestPacket extends Packet
{
    @Override
    protected final JsonPacket createBody()
    {
        ClientInfo info = new ClientInfo();
        info.deviceId = PushAppContext.getDeviceId();
        info.timestamp = PushCore.getToken();
        info.appList = new ArrayList<JsonPacket>();
        PushAppContext.AppInfo app = PushAppContext.getAppInfo(PushAppContext.getContext().getPackageName());
        if (app != null)
        {
            PushPayload payload = new PushPayload();
            payload.appId = String.valueOf(app.appId);
            payload.channel = app.channel;
            info.appList.add(payload);
            info.appVersion = app.version;
        }
        info.platformVersion = Build.VERSION.RELEASE;
        info.phoneModel = Build.MODEL;
        info.phoneBrand = Build.BRAND;
        info.manufacturer = Build.MANUFACTURER;
        info.sdkVersion = Build.VERSION.SDK_INT;
        return info;
    }

    @Override
    public final PacketType getType()
    {
        return PacketType.LoginRequest;
    }

    @Override
    protected final void setBody(Object o)
    {
        body = (ClientInfo) o;
        setCommand((short) 2);
    }
}
