/*
 * Registers the SDK's SMS handler and keeps its own SmsShareContent in place of the base
 * mShareContent. Its setSharecontent builds one message string from the title, the SMS text and
 * the URL.
 */
package com.dorvino.pelvavik.model.share;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.sso.SmsHandler;

public class SmsPlatform extends SharePlatform {
    private SmsShareContent smsShareContent;

    public SmsPlatform(Activity activity, UMSocialService controller) {
        super(activity, controller);

        mTag = SHARE_MEDIA.SMS;


        SmsHandler smsHandler = new SmsHandler();
        smsHandler.addToSocialSDK();


        smsShareContent = new SmsShareContent();
    }

    @Override
    public void setSharecontent(ShareEntity shareContent) {

        String title = shareContent.getTitle();
        String content = shareContent.getContentSms()+shareContent.getContentUrl();

        // A non-empty title goes in brackets before the body, e.g. "Tea", "Try it", "/t/1" give
        // "【Tea】Try it/t/1". A null title also enters this branch and is written as "null".
        if(!"".equals(title)){
            content = "【"+title+"】" + content;
        }else if(shareContent.isShareFriend()){
            //给好友推荐的 标题等于
        }

        smsShareContent.setShareContent(content);

        mController.setShareMedia(smsShareContent);
    }
}
