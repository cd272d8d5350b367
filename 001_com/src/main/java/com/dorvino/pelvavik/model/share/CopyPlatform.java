/*
 * Adds a custom copy entry to the share controller's platform list; tapping it puts the text built
 * by setSharecontent onto the clipboard and shows a toast. The constructor registers the platform,
 * so setSharecontent has to run before the tap, or the clipboard gets the field's initial value.
 */
package com.dorvino.pelvavik.model.share;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;

import com.dorvino.pelvavik.R;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class CopyPlatform extends SharePlatform {

    private CustomPlatform mCopyPlatform;

    /**
     * Read when the entry is tapped, not captured at construction, so each later setSharecontent
     * call changes what the next tap copies.
     */
    String content = "";
    Activity mActivity;

    public CopyPlatform(Activity activity, UMSocialService controller) {
        super(activity, controller);
        mActivity = activity;
        //icon_sns_copy
        mCopyPlatform = new CustomPlatform("复制", R.drawable.icon_sns_copy);
        // The listener ignores the entity and never calls the post listener; it only copies and
        // shows a toast.
        mCopyPlatform.mClickListener = new SocializeListeners.OnSnsPlatformClickListener() {
            @Override
            public void onClick(Context context, SocializeEntity socializeEntity,
                                SocializeListeners.SnsPostListener snsPostListener) {

                ClipboardManager clipboardManager =
                        (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);

                clipboardManager.setText(content);
                ToastUtils.showMessage(mActivity, "复制成功");
            }
        };

        mController.getConfig().addCustomPlatform(mCopyPlatform);

    }


    @Override
    public void setSharecontent(ShareEntity shareContent) {

        String title = shareContent.getTitle();
        // Replaces the base logic entirely: copy text and URL are joined with no separator, e.g.
        // "Great deal" + "/item/7" gives "Great deal/item/7".
        content = shareContent.getContentCopy() + shareContent.getContentUrl();

    }
}
