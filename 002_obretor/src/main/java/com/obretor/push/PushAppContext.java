package com.obretor.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The SDK's state in the app: the application context, the device id and the app registered through PushSdkApi,
 * kept in the preferences "com.obretor.data".
 */
public final class PushAppContext
{
    private static Context context;

    /** The app the SDK pushes to; notifications of the app reuse its notificationId. */
    public static final class AppInfo
    {
        public int appId;
        public String channel;
        public String version;
        public int notificationId;
    }

    private PushAppContext()
    {
    }

    public static Context getContext()
    {
        return context;
    }

    public static void setContext(Context c)
    {
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    public static SharedPreferences prefs()
    {
        return context.getSharedPreferences("com.obretor.data", Context.MODE_PRIVATE);
    }

    public static void saveAppInfo(int appId, String channel, String version)
    {
        prefs().edit().putInt("app_id", appId).putString("channel", channel).putString("version", version).commit();
    }

    /** The registered app's information when packageName is this app and it has called register, else null. */
    public static AppInfo getAppInfo(String packageName)
    {
        if (context == null || !context.getPackageName().equals(packageName) || !prefs().contains("app_id"))
            return null;
        AppInfo info = new AppInfo();
        info.appId = prefs().getInt("app_id", 0);
        info.channel = prefs().getString("channel", null);
        info.version = prefs().getString("version", null);
        info.notificationId = info.appId;
        return info;
    }

    /** Whether the app has called register and holds a token from the gateway. */
    public static boolean isRegistered(String packageName)
    {
        return getAppInfo(packageName) != null && PushCore.getToken() != 0;
    }

    /** A random id made on first use and kept. */
    public static String getDeviceId()
    {
        String id = prefs().getString("device_id", null);
        if (id == null)
        {
            id = UUID.randomUUID().toString();
            prefs().edit().putString("device_id", id).commit();
        }
        return id;
    }
}
