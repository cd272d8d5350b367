/*
 * Tags itself SHARE_MEDIA.SINA and supplies a SinaShareContent, which the inherited
 * setSharecontent fills and submits; no sign-on handler is registered.
 */
package com.dorvino.pelvavik.model.share;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.SinaShareContent;

public class SinaPlatform extends SharePlatform {

    public SinaPlatform(Activity activity, UMSocialService controller) {
        super(activity, controller);

        mTag = SHARE_MEDIA.SINA;

        mShareContent = new SinaShareContent();
    }


}
