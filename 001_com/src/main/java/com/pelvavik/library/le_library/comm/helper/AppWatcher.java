package com.pelvavik.library.le_library.comm.helper;

import android.util.Log;

/**
 * 启动与页面耗时记录（写入日志）
 */
public class AppWatcher {
    private static final AppWatcher INSTANCE = new AppWatcher();

    public static AppWatcher getInstance() {
        return INSTANCE;
    }

    public void tag(String message) {
        Log.i("AppWatcher", message);
    }
}
