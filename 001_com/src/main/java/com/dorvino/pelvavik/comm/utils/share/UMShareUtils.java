/*
 * Wraps the Umeng social share service for one screen at a time. It holds the Activity weakly,
 * sets the Umeng app key, creates one shared UMSocialService and registers the platforms listed in
 * string resources through ShareFactory. Callers store a ShareEntity with setShareContent, then
 * call share or postShare. The String-based share methods push that entity to every registered
 * platform before sharing to the chosen one. All shares report through one SnsPostListener, which
 * shows a success or failure toast and notifies an optional ShareListener. The share methods do
 * nothing once the weakly held Activity is gone.
 */
package com.dorvino.pelvavik.comm.utils.share;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.config.ApiKeys;
import com.dorvino.pelvavik.model.share.ShareEntity;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SnsPlatform;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.common.SocializeConstants;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.UMImage;

import java.lang.ref.WeakReference;
import java.util.Map;

public class UMShareUtils {
    /**
     * These names are looked up in the config's platform map by the share methods. SINA also
     * triggers the link append in share(String).
     */
    public static final String SINA = "sina";
    public static final String WEIXIN = "weixin";
    public static final String WEIXIN_CIRCLE = "weixin_circle";
    public static final String QQ = "qq";
    public static final String QZONE = "qzone";
    public static final String SMS = "sms";
    public static final String COPY = "复制";
    private static final String TAG = UMShareUtils.class.getSimpleName();
    private final String tittle = "来自乐友的分享";
    private static boolean qqIsClientInstalled = false;
    /**
     * Static, so one service is shared by all instances and survives when getInstant replaces the
     * instance.
     */
    private static UMSocialService mController;
    public static UMShareUtils umShareUtils;
    /**
     * Held weakly so the helper does not keep the Activity alive. getInstant builds a new instance
     * once this reference is cleared.
     */
    WeakReference<Context> mActivity;
    private boolean isShowShareBoard = false;

    /**
     * Lazy singleton: later calls ignore their Activity and keep the current one, which is held only
     * weakly, until it has been collected.
     */
    public static UMShareUtils getInstant(Activity mActivity) {
        if (umShareUtils == null || umShareUtils.mActivity.get() == null)
            umShareUtils = new UMShareUtils(mActivity);
        return umShareUtils;
    }

    public UMShareUtils(Context mActivity) {
        this.mActivity = new WeakReference<Context>(mActivity);
        // appKey starts null, so it is always set to ApiKeys.UMKEY.
        String appKey = null;
        try {
            if (TextUtils.isEmpty(appKey)) {
                appKey = ApiKeys.UMKEY;
            }
        } catch (Exception e) {
            appKey = ApiKeys.UMKEY;
            e.printStackTrace();
        }
        // APPKEY is a static field in Umeng's SocializeConstants and is set again on each
        // construction.
        SocializeConstants.APPKEY = appKey;
        // Created only on the first construction; later instances reuse it.
        if (mController == null) {
            mController = UMServiceFactory.getUMSocialService("com.umeng.share",
                    RequestType.SOCIAL);
        }
        // Turns off the library's own toasts; the listener shows its own.
        mController.getConfig().closeToast();
        // Runs on every construction. ShareFactory skips names already registered, so those keep
        // the platform objects built earlier.
        setPlateform();
    }

    private SnsPostListener listener = new SnsPostListener() {

        @Override
        public void onStart() {

        }

        @Override
        public void onComplete(SHARE_MEDIA share, int eCode,
                               SocializeEntity entity) {

            if (share.name().equals("QQ")) {

            } else if (share.name().equals("QZONE")) {

            }
            // 200 counts as success, 40000 is ignored silently, and any other code shows a failure
            // toast.
            if (eCode == 200) {
                ToastUtils.showMessage(mActivity.get(), "分享成功");
                // The callback fires only on success.
                if (mShareListener != null) {
                    mShareListener.onSuccess();
                }
                if(share.name().equals("SMS")){

                }
            } else if (eCode != 40000) {
                // 40000 为取消分享, 不提示
                ToastUtils.showMessage(mActivity.get(), "分享失败");
            }
        }
    };

    public void setShareListener(ShareListener mShareListener) {
        this.mShareListener = mShareListener;
    }

    /**
     * Optional; while it is null, only the toast is shown.
     */
    ShareListener mShareListener;

    public interface ShareListener {
        void onSuccess();
    }

    /**
     * Does nothing if the Activity is gone. Otherwise it registers every name in
     * umshare_platform_names, then removes the names in umshare_disable_platform_names from the
     * registry and the config, so a name in both lists ends up disabled.
     */
    public void setPlateform() {
        Context context = mActivity.get();
        if (context != null) {
            // 设置需要分享的组件
            // 可选组件
            String[] platformNames = context.getResources().getStringArray(
                    R.array.umshare_platform_names);
            ShareFactory.addPlatform(platformNames, context,
                    mController);
            // 禁用平台
            String[] disablePlatformNames = context.getResources()
                    .getStringArray(R.array.umshare_disable_platform_names);
            ShareFactory.removePlatform(disablePlatformNames,
                    mController);
        }
    }

    public Map<String, SnsPlatform> getPlatform() {
        // Map from platform name to SnsPlatform, as held by the shared controller's config.
        return mController.getConfig().getPlatformMap();
    }

    ShareEntity mShareEntity;

    @Deprecated
    public void setShareContent(String imgUrl, String url, String content) {
        // Defaults: the fixed tittle text as the title, and content reused as the SMS and copy
        // text.
        setShareContent(tittle, imgUrl, url, content, content, content);
    }

    @Deprecated
    public void setShareContent(String subtitle, final String imgUrl, String url, String content) {
        setShareContent(subtitle, imgUrl, url, content, content, content);
    }

    @Deprecated
    public void setShareContent(String title, final String imgUrl, String url, String content, String sms) {
        // sms also serves as the copy text.
        setShareContent(title, imgUrl, url, content, sms, sms);
    }


    @Deprecated
    public void setShareContent(String title, final String imgUrl, String url, String content, String sms, String copy) {
        Context context = mActivity.get();
        if (context != null) {
            UMImage image = null;
            // A null imgUrl shares without an image.
            if (imgUrl != null) {
                image = new UMImage(context, imgUrl);
            }
            setShareContentFinal(title, url, content, image, sms, copy);
        }
    }

    @Deprecated
    public void setShareContent(String title, int drawableIcon, String url, String content) {
        setShareContent(title, drawableIcon, url, content, content, content);
    }

    @Deprecated
    public void setShareContent(String title, int drawableIcon, String url, String content, String sms) {
        setShareContent(title, drawableIcon, url, content, sms, sms);
    }

    @Deprecated
    public void setShareContent(String title, int drawableIcon, String url, String content, String sms, String copy) {
        Context context = mActivity.get();
        if (context != null) {
            // drawableIcon is used as an image resource id.
            UMImage image = new UMImage(context, drawableIcon);
            setShareContentFinal(title, url, content, image, sms, copy);
        }
    }


    @Deprecated
    private void setShareContentFinal(String title, String url, String content, UMImage image, String sms, String copy) {
        // Packs the arguments into a ShareEntity and only stores it; nothing is sent until share
        // or postShare runs.
        ShareEntity entity = new ShareEntity();
        entity.setTitle(title);
        entity.setContent(content);
        entity.setImage(image);
        entity.setContentUrl(url);
        entity.setContentSms(sms);

        entity.setContentCopy(copy);

        setShareContent(entity);
    }


    /**
     * Only stores the entity. Platforms receive it when share or postShare runs.
     */
    public void setShareContent(ShareEntity mShareEntity) {
        this.mShareEntity = mShareEntity;
    }

    public void share(String share_media) {
        Context context = mActivity.get();
        if (context != null) {
            // mShareEntity must already be set. The URL is appended to the stored entity itself,
            // and the contains check stops a later call from appending it twice: content "hi" with
            // url "u" becomes "hiu" once.
            if (SINA.equals(share_media)) {
                String target_url = mShareEntity.getContentUrl();
                //新浪的content需要拼接上连接
                if (!mShareEntity.getContent().contains(target_url)) {
                    mShareEntity.setContent(mShareEntity.getContent() + target_url);
                }
            }
            // Content reaches every registered platform before the lookup, even when the key is
            // unknown and the method then returns.
            ShareFactory.setShareContent(mShareEntity);
            if (getPlatform().get(share_media) == null) {
                return;
            }
            // Earlier listeners on the config are cleared before posting with this listener.
            mController.getConfig().cleanListeners();
            mController.postShare(context,
                    getPlatform().get(share_media).mPlatform, listener);
        }
    }

    public void share(String platform_click, boolean isClick) {
        Context context = mActivity.get();
        if (context != null) {
            // Nothing happens when the key is unknown or isClick is false.
            if (getPlatform().get(platform_click) == null)
                return;
            if (isClick) {
                ShareFactory.setShareContent(mShareEntity);
                // Goes through the platform's own performClick instead of postShare.
                getPlatform().get(platform_click).performClick(context, null,
                        listener);
            }
        }
    }

    /**
     * Unlike the String overloads, this does not push mShareEntity to ShareFactory. isClick
     * chooses performClick; otherwise listeners are cleared and the share is posted directly.
     */
    public void share(SnsPlatform platform, boolean isClick) {
        Context context = mActivity.get();
        if (context != null) {
            if (isClick) {
                platform.performClick(context, null, listener);
            } else {
                mController.getConfig().cleanListeners();
                mController.postShare(context, platform.mPlatform, listener);
            }
        }
    }

    public void openShare() {
        if (ShareFactory.getPlatformCount() == 0)
            return;
    }

    /**
     * Stores the flag in a static field shared by all instances.
     */
    public static void qqIsClientInstalled(boolean qqIsClientInstalled) {
        UMShareUtils.qqIsClientInstalled = qqIsClientInstalled;
    }

    public void closeShare() {
        // Does nothing until a first construction has created the controller.
        if (mController != null)
            mController.dismissShareBoard();
    }

    public boolean isShowShareBoard() {
        return isShowShareBoard;
    }

    public void postShare(SHARE_MEDIA share_MEDIA, ShareEntity mShareEntity) {
        Context context = mActivity.get();
        if (context != null) {
            // Also stores the entity, so later share calls reuse it. Unlike share(String),
            // listeners are not cleared here.
            setShareContent(mShareEntity);
            ShareFactory.setShareContent(mShareEntity);
            mController.getConfig().closeToast();
            mController.postShare(context, share_MEDIA, listener);
        }
    }

}
