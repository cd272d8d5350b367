/*
 * Sets up the QZone share target. It tags itself SHARE_MEDIA.QZONE, registers a QZone
 * single-sign-on handler built from the QQ app id and key in ApiKeys, and supplies a
 * QZoneShareContent. The inherited setSharecontent fills that object and passes it to the
 * controller.
 */
package com.dorvino.pelvavik.model.share;

import android.app.Activity;
import android.text.TextUtils;

import com.dorvino.pelvavik.config.ApiKeys;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.sso.QZoneSsoHandler;

public class QZonePlatform extends SharePlatform{

    public QZonePlatform(Activity activity, UMSocialService controller) {
        super(activity, controller);

        mTag = SHARE_MEDIA.QZONE;

        // Every branch below, the catch included, ends with the values from ApiKeys.
        String qqappId = null;
        String qqkey = null;
        try {
            if(qqappId == null || TextUtils.isEmpty(qqappId)){
                qqappId = ApiKeys.QQAPPID;
            }
            if(qqkey == null || TextUtils.isEmpty(qqkey)){
                qqkey = ApiKeys.QQAPPKEY;
            }
        } catch (Exception e) {
            qqkey = ApiKeys.QQAPPKEY;
            qqappId = ApiKeys.QQAPPID;

            e.printStackTrace();
        }

        QZoneSsoHandler qqSsoHandler = new QZoneSsoHandler(activity, qqappId, qqkey);
        qqSsoHandler.addToSocialSDK();


        //初始化一个ShareContent
        mShareContent = new QZoneShareContent();
    }

}
