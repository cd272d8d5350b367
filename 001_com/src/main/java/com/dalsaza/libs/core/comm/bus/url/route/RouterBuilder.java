package com.dalsaza.libs.core.comm.bus.url.route;

/**
 * The app's link scheme (e.g. "pelvavik"), used to build and to recognise app links.
 */
public class RouterBuilder {
    private static String defaultScheme = "app";

    public static void setDefaultScheme(String scheme) {
        defaultScheme = scheme;
    }

    public static String getDefaultScheme() {
        return defaultScheme;
    }
}
