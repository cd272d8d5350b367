package com.quanotor.author.util;

import android.util.Log;

public class Logger {
    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
