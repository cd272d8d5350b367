package com.dalsaza.libs.core.comm.utils;

import android.util.Log;

/**
 * Log wrapper with a level: 1 prints errors only, 2 adds info, 3 debug, 4 (default) verbose.
 */
public class LogUtils {
    private static int logLevel = 4;

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void e(String tag, String msg) {
        if (logLevel >= 1) Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (logLevel >= 2) Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (logLevel >= 3) Log.d(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        if (logLevel >= 4) Log.v(tag, String.valueOf(msg));
    }
}
