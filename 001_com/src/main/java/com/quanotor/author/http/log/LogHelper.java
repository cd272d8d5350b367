package com.quanotor.author.http.log;

import android.util.Log;

public class LogHelper {
    public static void error(String message) {
        Log.e("JDPayAuthor", message);
    }
}
