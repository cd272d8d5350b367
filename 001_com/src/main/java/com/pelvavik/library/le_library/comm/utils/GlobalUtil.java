package com.pelvavik.library.le_library.comm.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * 全局小工具：下载目录、服务器时间、未读消息数、开机广告"跳过"标记
 */
public class GlobalUtil {

    private static final String SP_NAME = "le_global";
    private static final String KEY_TIME_OFFSET = "server_time_offset";
    private static final String KEY_MESSAGE_COUNT = "message_count";
    private static final String KEY_SHIP_SPLASH_AD = "ship_splash_ad";

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** 应用的下载目录（以 / 结尾） */
    public static String getDownloaderPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) dir = context.getFilesDir();
        return new File(dir, "pelvavik").getAbsolutePath() + "/";
    }

    /** 当前服务器时间（毫秒）：本机时间加上与服务器的时差 */
    public static long getServiceTime(Context context) {
        return System.currentTimeMillis() + (context == null ? 0 : sp(context).getLong(KEY_TIME_OFFSET, 0));
    }

    /** @param serverTimeMillis 服务器给出的当前时间（毫秒） */
    public static void setServiceTime(Context context, long serverTimeMillis) {
        sp(context).edit().putLong(KEY_TIME_OFFSET, serverTimeMillis - System.currentTimeMillis()).apply();
    }

    public static int getMessageCount(Context context) {
        return sp(context).getInt(KEY_MESSAGE_COUNT, 0);
    }

    public static void setMessageCount(Context context, int count) {
        sp(context).edit().putInt(KEY_MESSAGE_COUNT, count).apply();
    }

    public static void addMessageCount(Context context, int count) {
        setMessageCount(context, getMessageCount(context) + count);
    }

    /** 用户是否点过开机广告的"跳过" */
    public static boolean isShipSplashAd(Context context) {
        return sp(context).getBoolean(KEY_SHIP_SPLASH_AD, false);
    }

    public static void setShipSplashAd(Context context) {
        sp(context).edit().putBoolean(KEY_SHIP_SPLASH_AD, true).apply();
    }
}
