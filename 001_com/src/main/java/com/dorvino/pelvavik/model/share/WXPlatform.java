/*
 * Registers a WeChat handler with the app id from KEYS and supplies a WeiXinShareContent. The
 * inherited setSharecontent fills it with title, text, image and target URL.
 */
package com.dorvino.pelvavik.model.share;

import android.app.Activity;
import android.text.TextUtils;

import com.dorvino.pelvavik.config.Constant.KEYS;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class WXPlatform extends SharePlatform {

    public WXPlatform(Activity activity, UMSocialService controller) {
        super(activity, controller);

        mTag = SHARE_MEDIA.WEIXIN;

        // Every branch below, the catch included, ends with KEYS.WECHAT_APPID.
        String appId = null;
        try {
            if(appId == null || TextUtils.isEmpty(appId)){
                appId = KEYS.WECHAT_APPID;
            }
        } catch (Exception e) {
            appId = KEYS.WECHAT_APPID;

            e.printStackTrace();

        }

        // Unlike WXCirclePlatform, the handler is registered without setToCircle(true).
        UMWXHandler wxHandler = new UMWXHandler(activity, appId);
        wxHandler.addToSocialSDK();


        //初始化一个ShareContent
        mShareContent =  new WeiXinShareContent();


    }
}
