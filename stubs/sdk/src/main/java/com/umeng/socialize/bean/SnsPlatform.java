// Stand-in for the Umeng social share SDK, old 4.x API (service SDK, not served here).
// A share target in the platform map. Clicking it posts the share, which the stand-in refuses.
package com.umeng.socialize.bean;

import android.content.Context;

import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class SnsPlatform {
    public SHARE_MEDIA mPlatform;

    public SnsPlatform(SHARE_MEDIA platform) {
        this.mPlatform = platform;
    }

    public void performClick(Context context, SocializeEntity entity, SocializeListeners.SnsPostListener listener) {
        UMSocialService.refuse(mPlatform, listener);
    }
}
