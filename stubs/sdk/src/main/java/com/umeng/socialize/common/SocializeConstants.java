// Stand-in for the Umeng social share SDK, old 4.x API (service SDK, not served here).
package com.umeng.socialize.common;

public final class SocializeConstants {
    /** The app key, set by the app before it creates the share service. */
    public static String APPKEY;

    private SocializeConstants() {
    }
}
