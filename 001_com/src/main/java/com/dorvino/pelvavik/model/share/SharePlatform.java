/*
 * Base class for each share target. A subclass constructor sets mTag and, if it uses this path,
 * mShareContent. setSharecontent passes a ShareEntity through resetShareEntry and sends the result
 * to the shared UMSocialService as the current share media. TencentPlatform sets no content
 * object, so this method does nothing for it, while CopyPlatform and SmsPlatform override it.
 */
package com.dorvino.pelvavik.model.share;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;

public abstract class SharePlatform {
    private static final String TAG = SharePlatform.class.getSimpleName();
    protected SHARE_MEDIA mTag;
    protected BaseShareContent mShareContent;

    private boolean isFromGoodsDetail = false;



    protected Activity mActivity;
    protected UMSocialService mController;

    public SharePlatform(Activity activity, UMSocialService controller) {
        mActivity = activity;
        mController = controller;
    }

    public void setSharecontent(ShareEntity shareContent) {

        ShareEntity entity = resetShareEntry(shareContent);

        // Null when the subclass created no content object; in that case nothing reaches the
        // controller.
        if (null != mShareContent) {
            mShareContent.setTitle(entity.getTitle());
            mShareContent.setShareContent(entity.getContent());

            //默认
            UMImage umImage = entity.getImage();
            // Because mShareContent is reused across calls, a missing image leaves the one set by
            // an earlier call in place.
            if(umImage!=null){
                mShareContent.setShareImage(umImage);
            }

            //默认
            mShareContent.setTargetUrl(entity.getContentUrl());
            mController.setShareMedia(mShareContent);
        }

    }


    public SHARE_MEDIA getTag(){
        return mTag;
    }

    /**
     * 判断平台类型，处理分享的内容
     */
    private ShareEntity resetShareEntry(ShareEntity entity) {

        ShareEntity resultEntity = new ShareEntity();


        String content = entity.getContent();

        if (getTag() == SHARE_MEDIA.SINA) {

        }

        resultEntity.setContent(content);
        resultEntity.setContentCopy(content);
        resultEntity.setContentSms(content);

        resultEntity.setTitle(entity.getTitle());
        resultEntity.setContentUrl(entity.getContentUrl());
        resultEntity.setImage(entity.getImage());


        // For WEIXIN_CIRCLE the text replaces the title, e.g. title "Sale" and content "Two for
        // one" give the title "Two for one".
        if (getTag() == SHARE_MEDIA.WEIXIN_CIRCLE) {
            //微信朋友将title 放到正文里
            resultEntity.setTitle(content);
        }

        return resultEntity;
    }

}
