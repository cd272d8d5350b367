// Stand-in for the Umeng social share SDK, old 4.x API (service SDK, not served here).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, SINA, SMS, TENCENT, WEIXIN, WEIXIN_CIRCLE;

    /** The key of the platform in SocializeConfig.getPlatformMap(), e.g. "weixin_circle". */
    public String key() {
        return name().toLowerCase(java.util.Locale.ROOT);
    }
}
