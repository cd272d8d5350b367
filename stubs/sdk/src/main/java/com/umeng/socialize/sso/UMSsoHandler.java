// Stand-in for the Umeng social share SDK, old 4.x API (service SDK, not served here).
// A platform handler: addToSocialSDK() puts its platform into the share configuration.
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

public abstract class UMSsoHandler {
    protected SHARE_MEDIA media;

    protected UMSsoHandler(SHARE_MEDIA media) {
        this.media = media;
    }

    public void addToSocialSDK() {
        SocializeConfig.getSocializeConfig().addPlatform(media);
    }
}
