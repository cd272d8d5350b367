package com.obretor.util;

import android.util.Log;

public final class LogUtil
{
    private LogUtil()
    {
    }

    public static void log(Throwable e)
    {
        Log.w("obretor", e);
    }

    /**
     * The badge tables are kept hidden in a bundled asset; they are not decoded here. No key, and an empty text,
     * which BadgeManager reads as no badge tables.
     */
    public static String getKey()
    {
        return null;
    }

    public static String decode(String key, String text)
    {
        return "";
    }
}
