package com.pelvavik.library.le_library.comm.utils;

/**
 * 防连点
 */
public class ClickUtils {
    private static final long MIN_INTERVAL = 500;
    private static long lastClickTime;

    /** 距上次点击不足 500ms 时为 true */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < MIN_INTERVAL;
        if (!fast) lastClickTime = now;
        return fast;
    }
}
