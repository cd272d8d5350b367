/*
 * Sets up the QQ share target. It tags itself SHARE_MEDIA.QQ, registers a QQ single-sign-on
 * handler built from the app id and key in ApiKeys, and gives the base class a QQShareContent. The
 * inherited setSharecontent later fills that object with title, text, image and URL and hands it
 * to the controller.
 */
package com.dorvino.pelvavik.model.share;

import android.app.Activity;
import android.text.TextUtils;

import com.dorvino.pelvavik.config.ApiKeys;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.sso.UMQQSsoHandler;

public class QQPlatform extends SharePlatform {

    public QQPlatform(Activity activity, UMSocialService controller) {
        super(activity, controller);

        mTag = SHARE_MEDIA.QQ;

        // Every branch below, the catch included, ends with the values from ApiKeys.
        String qqappId = null;
        String qqkey = null;
        try {
            if (qqappId == null || TextUtils.isEmpty(qqappId)) {
                qqappId = ApiKeys.QQAPPID;
            }
            if (qqkey == null || TextUtils.isEmpty(qqkey)) {
                qqkey = ApiKeys.QQAPPKEY;
            }
        } catch (Exception e) {
            qqappId = ApiKeys.QQAPPID;
            qqkey = ApiKeys.QQAPPKEY;

            e.printStackTrace();

        }

        // The handler is registered while the platform is being built, before any QQ share is made
        // through it.
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(activity, qqappId, qqkey);
        qqSsoHandler.addToSocialSDK();


        //初始化一个ShareContent
        mShareContent =  new QQShareContent();
    }


}
