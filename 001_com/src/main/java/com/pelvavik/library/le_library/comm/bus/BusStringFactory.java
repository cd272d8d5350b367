package com.pelvavik.library.le_library.comm.bus;

/**
 * 页面链接：pelvavik://native?native=页面类名（由 LeIntentFilter 打开）
 */
public class BusStringFactory {
    public static final String NATIVE_SCHEME = "pelvavik://native?native=";

    public static String buildActivityUrl(Class<?> activityClass) {
        return NATIVE_SCHEME + activityClass.getName();
    }
}
