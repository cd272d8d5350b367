// Stand-in for the Umeng social share SDK, old 4.x API (service SDK, not served here).
// Sharing refuses: no share platform can be reached here, so every post ends at once with NOT_SHARED.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

public class UMSocialService {
    /** The status code of a refused share (the app reads 200 as shared, 40000 as cancelled by the user). */
    public static final int NOT_SHARED = -1;

    UMSocialService() {
    }

    public SocializeConfig getConfig() {
        return SocializeConfig.getSocializeConfig();
    }

    public void setShareMedia(BaseShareContent content) {
    }

    public void postShare(Context context, SHARE_MEDIA media, SocializeListeners.SnsPostListener listener) {
        refuse(media, listener);
    }

    public void dismissShareBoard() {
    }

    /** Tells the listener (if any) that the share to media did not happen. */
    public static void refuse(SHARE_MEDIA media, SocializeListeners.SnsPostListener listener) {
        if (listener != null) {
            listener.onStart();
            listener.onComplete(media, NOT_SHARED, new SocializeEntity());
        }
    }
}
