/*
 * Builds a share dialog whose WeChat friend, moments, copy-link and cancel views all report to
 * onClick. Callers hand over content with setDate, can add a mini-program object and a listener,
 * then call show. onClick sends the content through UMShareUtils or copies it to the clipboard,
 * dismisses the dialog, and passes a method label to the listener.
 */
package com.pelvavik.library.le_library.comm.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.pelvavik.library.le_library.comm.utils.DialogUtil;
import com.pelvavik.library.le_library.comm.utils.ShareUtils;
import com.pelvavik.library.le_library.config.LeSettingInfo;
import com.prileza.UMShareUtils;
import com.prileza.entity.SHARE_MEDIA;
import com.prileza.entity.ShareEntity;
import com.prileza.entity.ShareMinObject;

import library.liuyh.com.lelibrary.R;

//
//  意图: 分享弹框
//

public class ShareDialog implements View.OnClickListener {

    private Dialog dialog;
    private Activity mContext;
    /**
     * Starts as an empty entity and is replaced by setDate, so the copy-link branch has an object
     * to read even before content is set.
     */
    private ShareEntity content = new ShareEntity();
    private boolean isImageShare = false;
    private ImageView mWeixin;
    private ImageView mCircle;
    private ImageView mLink;
    private View mCancle;
    private ShareUtils.OnShareListener listener;
    private String shareType;
    private LeMinObject leMinObject;
    private ShareEntity mShareEntity;

    /**
     * The dialog is built here, so show can be called at once; the click handlers are attached as
     * part of building it.
     */
    public ShareDialog(Activity context) {
        this.mContext = context;
        setShareListener();
        initView();
    }

    private void initView() {
        View view = View.inflate(mContext, R.layout.view_shareview, null);
        dialog = DialogUtil.getDialog(mContext, view);
        mWeixin = (ImageView) view.findViewById(R.id.weixin);
        mCircle = (ImageView) view.findViewById(R.id.moments);
        mLink = (ImageView) view.findViewById(R.id.link);
        mCancle = view.findViewById(R.id.share_cancle);
        if (!TextUtils.isEmpty(shareType)) {
            View share_layout2 = view.findViewById(R.id.share_layout2);
            share_layout2.setVisibility(View.GONE);
        }
        mWeixin.setOnClickListener(this); // weixin分享
        mCircle.setOnClickListener(this); // circle分享
        mLink.setOnClickListener(this); // link分享
        mCancle.setOnClickListener(this); // 取消
    }

    private void setShareListener() {
    }

    /**
     * Maps the tapped view id to the label given to the listener; the link id matches neither test
     * and yields the fallback label.
     */
    private String transformShareMethod(int id) {
        if (id == R.id.weixin) {
            return "微信好友";
        } else if (id == R.id.moments) {
            return "微信朋友圈";
        }
        return "其他";

    }

    @Override
    public void onClick(View view) {
        // Every branch dismisses the dialog, and the listener is then told of success for any
        // tapped share view; cancel returns without notifying the listener.
        int i = view.getId();
        if (i == R.id.weixin) {
            // Friend sharing becomes a mini-program share only when setLeMinObject gave a non-null
            // object; moments always uses the ordinary share.
            if (leMinObject != null) {
                shareWXMin(SHARE_MEDIA.WEIXIN);
            } else {
                showShare(SHARE_MEDIA.WEIXIN);
            }
            dialog.dismiss();
        } else if (i == R.id.moments) {
            showShare(SHARE_MEDIA.WEIXIN_CIRCLE);
            dialog.dismiss();
        } else if (i == R.id.link) {
            ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            // Content and URL are joined with no separator between them.
            cmb.setText(content.getContent() + content.getContentUrl());
            ToastUtils.showMessage(mContext, "复制成功");
            dialog.dismiss();
        } else {
            dialog.dismiss();
            return;
        }
        if (listener != null) {
            listener.onSuccess(transformShareMethod(view.getId()));
        }
    }

    /**
     * Shorthand for a share that is not an image share.
     */
    public void setDate(ShareEntity urlObject) {
        setDate(urlObject, false);
    }


    public void setLeMinObject(LeMinObject leMinObject) {
        this.leMinObject = leMinObject;
    }

    public void setOnShareListener(ShareUtils.OnShareListener onShareListener) {
        listener = onShareListener;
    }


    public void show() {
        dialog.show();
    }

    /**
     * Reads username and path from leMinObject, so it must be set first; onClick checks this
     * before calling.
     */
    public void shareWXMin(SHARE_MEDIA weixin) {
        UMShareUtils.get().init(mContext).isMin(true)
                .setLeMinObject(new ShareMinObject(leMinObject.username, leMinObject.path))
                .setShareData(content).share(weixin);
    }

    public void showShare(SHARE_MEDIA plat) {
        // The mini-program path is read from the global settings each time a share runs.
        UMShareUtils.get().init(mContext).setWxProgramPath(LeSettingInfo.get().setting.wx_program_propath)
                .setShareData(content).share(plat);
    }

    public void setDate(ShareEntity urlObject, boolean isImageShare) {
        // The caller's entity has its title rewritten in place and is kept by reference, not
        // copied.
        urlObject.setTitle(ShareUtils.joinHeadForTitle(urlObject.getTitle()));
        this.content = urlObject;
        this.isImageShare = isImageShare;
    }

    /**
     * Holds the username and path that shareWXMin wraps into a ShareMinObject for a mini-program
     * share.
     */
    public static class LeMinObject {

        public String username;
        public String path;
    }
}
