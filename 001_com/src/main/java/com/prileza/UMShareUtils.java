/*
 * Builds WeChat share requests and sends them either to a friend chat or to the timeline, through
 * one shared instance that is created lazily. Callers chain get(), then init(context), which
 * registers the app id and clears the share state, then the setters, then share(SHARE_MEDIA).
 * share checks the state first. Then getMediaMessage picks a webpage, mini-program or image
 * object, and setThumbData attaches a thumbnail sized by a matching mini-program test.
 * buildTransaction tags the request, and getSharePlatform maps the target to a WeChat scene. The
 * share fields stay set across share calls until resetStatus or init clears them.
 */
package com.prileza;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.prileza.entity.SHARE_MEDIA;
import com.prileza.entity.ShareEntity;
import com.prileza.entity.ShareMinObject;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信朋友圈以及微信好友分享
 */
public class UMShareUtils {
    private static final String TAG = "UMShareUtils";
    private boolean isMin;
    private String mWxProgramPath;
    private Context context;
    /**
     * Defaults to the release type. resetStatus does not touch it, so a value set through
     * setMiniProgramType stays until it is set again.
     */
    private int miniProgramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
    ShareMinObject shareMinObject;
    ShareEntity shareEntity;
    IWXAPI api;
    private static UMShareUtils umShareUtils;

    /**
     * get UMShareUtils
     *
     * @return {@link UMShareUtils}
     */
    public static UMShareUtils get() {
        // Created on the first call and returned unchanged after that, so every caller shares the
        // same fields, and settings from one share carry into the next unless cleared.
        if (umShareUtils == null) {
            umShareUtils = new UMShareUtils();
        }
        return umShareUtils;
    }

    /**
     * init UMShareUtils
     *
     * @param context {@link Context}
     * @return {@link UMShareUtils}
     */
    public UMShareUtils init(Context context) {
        this.context = context;
        // Clearing comes before registering, so any data set before init is discarded.
        // setShareData and the other setters must therefore be called after init.
        resetStatus();
        api = WXAPIFactory.createWXAPI(context, ShareConstant.WECHAT_APPID);
        api.registerApp(ShareConstant.WECHAT_APPID);
        return this;
    }

    /**
     * set mini type
     * normal {@link WXMiniProgramObject#MINIPTOGRAM_TYPE_RELEASE}
     * test {@link WXMiniProgramObject#MINIPTOGRAM_TYPE_TEST}
     * develop {@link WXMiniProgramObject#MINIPTOGRAM_TYPE_PREVIEW}
     *
     * @param type mini type
     * @return {@link UMShareUtils}
     */
    public UMShareUtils setMiniProgramType(int type) {
        miniProgramType = type;
        return this;
    }

    /**
     * set content
     *
     * @param shareData {@link ShareEntity}
     * @return {@link UMShareUtils}
     */
    public UMShareUtils setShareData(ShareEntity shareData) {
        this.shareEntity = shareData;
        return this;
    }

    /**
     * share
     *
     * @param share_media {@link SHARE_MEDIA#WEIXIN}
     *                    {@link SHARE_MEDIA#WEIXIN_CIRCLE}
     * @return {@link UMShareUtils}
     */
    public UMShareUtils share(SHARE_MEDIA share_media) {
        // api is only assigned in init, so this rejects a share made before init. A missing entity
        // is rejected the same way on the next check.
        if (api == null) {
            throw new RuntimeException("UMShareUtils must be init");
        }
        if (shareEntity == null) {
            throw new RuntimeException("ShareData must be set");
        }
        // Without an image nothing is sent and no error is raised, because both thumbnail paths
        // need a bitmap.
        if (shareEntity.getImage() == null) {
            return this;
        }
        WXMediaMessage msg = new WXMediaMessage();
        // This can be null when the share type matches none of the branches in getMediaMessage.
        msg.mediaObject = getMediaMessage();
        setThumbData(msg, shareEntity.getImage());
        msg.title = shareEntity.getTitle();
        msg.description = shareEntity.getContent();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction();
        req.message = msg;
        // Targets other than WEIXIN and WEIXIN_CIRCLE give scene -1.
        req.scene = getSharePlatform(share_media);
        api.sendReq(req);
        return this;
    }

    /**
     * set  小程序 isMiniProgram
     *
     * @param isMini condition
     * @return {@link UMShareUtils}
     */
    public UMShareUtils isMin(boolean isMini) {
        this.isMin = isMini;
        return this;
    }

    /**
     * set 小程序path & 小程序usename
     *
     * @param type {@link ShareMinObject}
     * @return {@link UMShareUtils}
     */
    public UMShareUtils setLeMinObject(ShareMinObject type) {
        this.shareMinObject = type;
        return this;
    }

    /**
     * set leMinPath
     *
     * @param wxProgramPath path
     * @return {@link UMShareUtils}
     */
    public UMShareUtils setWxProgramPath(String wxProgramPath) {
        mWxProgramPath = wxProgramPath;
        return this;
    }

    /**
     * reset state
     * you need to rest state
     * otherwise it will effect share result ,the state will not be controlled
     */
    public void resetStatus() {
        // miniProgramType and api are left as they are.
        shareMinObject = null;
        isMin = false;
        mWxProgramPath = null;
        shareEntity = null;
    }

    private WXMediaMessage.IMediaObject getMediaMessage() {
        // Branch order decides the media. With isMin false and type 0, a webpage wins even if
        // shareMinObject is set. Otherwise isMin, type 2 or a set shareMinObject gives a mini
        // program. Type 1 with none of those gives an image, and any other case returns null.
        if (!isMin && shareEntity.getShareType() == 0) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = shareEntity.getContentUrl();
            return webpage;
        } else if (isMin || shareEntity.getShareType() == 2 || shareMinObject != null) {
            WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
            // A null or empty content URL is replaced by a fixed fallback page URL.
            miniProgramObj.webpageUrl = TextUtils.isEmpty(shareEntity.getContentUrl()) ? "https" +
                    "://m.shareapp.example" : shareEntity.getContentUrl();
            miniProgramObj.miniprogramType = miniProgramType;
            // A shareMinObject overrides both the path from setWxProgramPath and the entity's user
            // name. Without one, an empty entity user name falls back to
            // ShareConstant.WX_PROGRAM_USERNAME.
            if (shareMinObject != null) {
                miniProgramObj.path = shareMinObject.path;//路径
                miniProgramObj.userName = shareMinObject.username;// 小程序的原始ID
            } else {
                miniProgramObj.path = mWxProgramPath;//路径
                miniProgramObj.userName = TextUtils.isEmpty(shareEntity.getUserName()) ? ShareConstant.WX_PROGRAM_USERNAME : shareEntity.getUserName();// 小程序的原始ID
            }
            return miniProgramObj;
        } else if (shareEntity.getShareType() == 1) {
            return new WXImageObject(shareEntity.getImage());
        }
        return null;
    }

    private int getSharePlatform(SHARE_MEDIA share_media) {
        int flag = -1;
        switch (share_media) {
            case WEIXIN:
                //微信好友
                flag = SendMessageToWX.Req.WXSceneSession;
                break;
            case WEIXIN_CIRCLE:
                //微信朋友圈
                flag = SendMessageToWX.Req.WXSceneTimeline;
                break;
        }
        return flag;
    }

    // 微信缩略图尺寸限制
    private void setThumbData(WXMediaMessage msg, Bitmap bitmap) {
        byte[] thumbData;
        // Mini-program shares get a thumbnail that createBitmapThumbnail compresses toward 128
        // bytes. Other shares get a 50x50 PNG.
        if (isMin || shareEntity.getShareType() == 2 || shareMinObject != null) {
            thumbData = Util.createBitmapThumbnail(bitmap, 128);
        } else {
            Bitmap decodeFile = null;
            try {
                // If scaling throws, thumbData stays null and the message is sent without a
                // thumbnail.
                decodeFile = Bitmap.createScaledBitmap(bitmap, 50, 50, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            thumbData = null;
            if (decodeFile != null) {
                // Passing true recycles the 50x50 copy once it is encoded. The caller's bitmap is
                // not recycled.
                thumbData = Util.bmpToByteArray(decodeFile, true);
            }
        }
        msg.thumbData = thumbData;
    }

    private String buildTransaction(String type) {
        // The current time in milliseconds is appended to the prefix, so "img" becomes img
        // followed by that number, and requests sent at different times get different
        // transactions.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private String buildTransaction() {
        // Here the type is tested before isMin, so an entity of type 0 is tagged webpage whatever
        // isMin is. Types that match no branch give a null transaction.
        if (shareEntity.getShareType() == 0) {
            return buildTransaction("webpage");
        } else if (isMin || shareEntity.getShareType() == 2) {
            return buildTransaction("miniProgram");
        } else if (shareEntity.getShareType() == 1) {
            return buildTransaction("img");
        }
        return null;
    }
}
