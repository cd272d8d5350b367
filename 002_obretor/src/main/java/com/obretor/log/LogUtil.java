package com.obretor.log;

import android.util.Log;

public final class LogUtil
{
    private static final String TAG = "obretor";

    private LogUtil()
    {
    }

    public static void log(String tag, String message)
    {
        Log.d(TAG, tag + ": " + message);
    }

    public static void logError(String message)
    {
        Log.e(TAG, message);
    }

    public static void logException(Throwable e)
    {
        Log.w(TAG, e);
    }
}
