/*
 * Only tags itself SHARE_MEDIA.TENCENT; since mShareContent stays null, the inherited
 * setSharecontent sends nothing.
 */
package com.dorvino.pelvavik.model.share;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

public class TencentPlatform extends SharePlatform {

    public TencentPlatform(Activity activity, UMSocialService controller) {
        super(activity, controller);
        mTag = SHARE_MEDIA.TENCENT;
    }

}
