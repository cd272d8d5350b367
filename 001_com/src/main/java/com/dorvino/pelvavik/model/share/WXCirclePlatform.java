/*
 * Registers a WeChat handler in circle mode using the app id from KEYS and supplies a
 * CircleShareContent. For this tag, resetShareEntry copies the text into the title.
 */
package com.dorvino.pelvavik.model.share;

import android.app.Activity;
import android.text.TextUtils;

import com.dorvino.pelvavik.config.Constant.KEYS;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;

public class WXCirclePlatform extends SharePlatform {

    public WXCirclePlatform(Activity activity, UMSocialService controller) {
        super(activity, controller);
        mTag = SHARE_MEDIA.WEIXIN_CIRCLE;


        String appId = null;
        if(appId == null || TextUtils.isEmpty(appId)){
            appId = KEYS.WECHAT_APPID;
        }

        UMWXHandler wxHandler = new UMWXHandler(activity, appId);
        // This call is the only step in which this handler setup differs from WXPlatform's, which
        // uses the same app id.
        wxHandler.setToCircle(true);
        wxHandler.addToSocialSDK();


        //初始化一个ShareContent
        mShareContent =  new CircleShareContent();


    }
}
