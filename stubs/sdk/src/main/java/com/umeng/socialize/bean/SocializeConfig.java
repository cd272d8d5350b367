// Stand-in for the Umeng social share SDK, old 4.x API (service SDK, not served here).
// The one share configuration: the platforms the handlers registered (keyed by SHARE_MEDIA.key()) and the
// app's custom platforms (keyed by their name). There is no share board and no toast.
package com.umeng.socialize.bean;

import java.util.LinkedHashMap;
import java.util.Iterator;
import java.util.Map;

public class SocializeConfig {
    private static final SocializeConfig INSTANCE = new SocializeConfig();
    private final Map<String, SnsPlatform> platforms = new LinkedHashMap<>();

    public static SocializeConfig getSocializeConfig() {
        return INSTANCE;
    }

    /** Called by the platform handlers' addToSocialSDK(). */
    public void addPlatform(SHARE_MEDIA media) {
        platforms.put(media.key(), new SnsPlatform(media));
    }

    public void addCustomPlatform(CustomPlatform platform) {
        platforms.put(platform.mKeyword, platform);
    }

    public void removePlatform(SHARE_MEDIA media) {
        for (Iterator<SnsPlatform> it = platforms.values().iterator(); it.hasNext(); ) {
            if (it.next().mPlatform == media) {
                it.remove();
            }
        }
    }

    public void setPlatformOrder(SHARE_MEDIA... order) {
    }

    public Map<String, SnsPlatform> getPlatformMap() {
        return platforms;
    }

    public void closeToast() {
    }

    public void cleanListeners() {
    }
}
