/*
 * Wraps the share panel. The constructor inflates the layout into a dialog and registers this
 * object's share callbacks with UMShareUtils. setDate supplies the ShareEntity and the image flag,
 * and show displays the dialog. A platform button hands the entity to UMShareUtils for that
 * platform, and the link button copies text and link to the clipboard. Share results come back as
 * toasts through umShareListener. The optional OnShareListener is told only which button was used.
 */
package com.dorvino.pelvavik.comm.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.utils.ShareUtils;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.pelvavik.library.le_library.comm.utils.DialogUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.prileza.UMShareUtils;
import com.prileza.entity.ShareEntity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

@NBSInstrumented
public class ShareDialog implements View.OnClickListener {
    private Activity mContext;
    private Dialog dialog;
    private ImageView mWeixin, mCircle, mQQ, mQZone, mSina, mLink;
    private View mCancle;
    private ShareEntity mShareEntity;
    private ShareAction mShareAction;
    /**
     * Starts as an empty entity, so a button pressed before setDate still has an object to read.
     */
    private ShareEntity content = new ShareEntity();
    private ShareUtils.OnShareListener listener;
    private String shareType;

    public ShareDialog(Activity context) {
        this.mContext = context;
        // umShareListener is set by a field initializer, which runs before this constructor body,
        // so the listener registered here is never null.
        setShareListener();
        initView();
    }

    private void setShareListener() {
        UMShareUtils.get().setShareListener(umShareListener);
    }

    private void initView() {
        View view = View.inflate(mContext, R.layout.view_shareview, null);
        dialog = DialogUtil.getDialog(mContext, view);
        mWeixin = (ImageView) view.findViewById(R.id.weixin);
        mCircle = (ImageView) view.findViewById(R.id.moments);
        mQQ = (ImageView) view.findViewById(R.id.qq);
        mQZone = (ImageView) view.findViewById(R.id.qq_zone);
        mSina = (ImageView) view.findViewById(R.id.sina);
        mLink = (ImageView) view.findViewById(R.id.link);
        mCancle = view.findViewById(R.id.share_cancle);
        if(!TextUtils.isEmpty(shareType)){
            view.findViewById(R.id.share_layout2).setVisibility(View.GONE);
        }
        // This object handles clicks for all six share buttons and for cancel, and onClick tells
        // them apart by view id.
        mWeixin.setOnClickListener(this);
        mCircle.setOnClickListener(this);
        mQQ.setOnClickListener(this);
        mQZone.setOnClickListener(this);
        mSina.setOnClickListener(this);
        mLink.setOnClickListener(this);
        mCancle.setOnClickListener(this);
    }


    public void setDate(ShareEntity shareEntity) {
        // The one-argument setDate shares the entity as a normal, non-image share.
        setDate(shareEntity, false);
    }

    private boolean isImageShare = false;

    public void setDate(ShareEntity shareEntity, boolean isImageShare) {
        // Keeps the entity by reference, so later changes to it show up in the next share.
        content = shareEntity;
        this.isImageShare = isImageShare;
    }

    /**
     * Every button closes the dialog. The listener is told the method for link copy too, but not
     * for cancel, and it runs right after the share starts, before the platform reports success.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.weixin:
                showShare(SHARE_MEDIA.WEIXIN);
                dialog.dismiss();
                break;
            case R.id.moments:
                showShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                dialog.dismiss();
                break;
            case R.id.qq:
                showShare(SHARE_MEDIA.QQ);
                dialog.dismiss();
                break;
            case R.id.qq_zone:
                showShare(SHARE_MEDIA.QZONE);
                dialog.dismiss();
                break;
            case R.id.sina:
                showShare(SHARE_MEDIA.SINA);
                dialog.dismiss();
                break;
            case R.id.link:
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // Joins content and URL with no separator, e.g. "Hello" and "x.html" become
                // "Hellox.html". A null part becomes the text "null".
                cmb.setText(content.getContent() + content.getContentUrl());
                ToastUtils.showMessage(mContext, "复制成功");
                dialog.dismiss();
                break;

            default:
                dialog.dismiss();
                return;
        }
        if (listener != null) {
            listener.onSuccess(transformShareMethod(v.getId()));
        }
    }


    /**
     * Registered with UMShareUtils in the constructor. It turns the platform's outcome into a
     * toast in this dialog's activity and does nothing at start.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.showMessage(mContext, "分享成功");

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showMessage(mContext, "分享失败");

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showMessage(mContext, "分享取消");
        }
    };

    public void showShare(SHARE_MEDIA share) {
        // Sets this activity, the entity from setDate and the image flag on UMShareUtils, then
        // starts the share to the given platform.
        UMShareUtils.get().init(mContext).setShareData(content).isImageShare(isImageShare).share(share);
    }

    public void show() {
        // Call this after setDate; otherwise the buttons share the empty default entity.
        dialog.show();
    }

    public void setOnShareListener(ShareUtils.OnShareListener listener) {
        // Optional. When no listener is set, clicks still share but nothing is notified.
        this.listener = listener;
    }

    /**
     * Maps a button id to the label passed to the listener; link falls to the default label.
     */
    private String transformShareMethod(int id) {
        String method = "";
        switch (id) {
            case R.id.weixin:
                method = "微信好友";
                break;
            case R.id.moments:
                method = "微信朋友圈";
                break;
            case R.id.qq:
                method = "QQ好友";
                break;
            case R.id.qq_zone:
                method = "QQ空间";
                break;
            case R.id.sina:
                method = "新浪";
                break;
            default:
                method = "其他";
                break;
        }
        return method;
    }
}
