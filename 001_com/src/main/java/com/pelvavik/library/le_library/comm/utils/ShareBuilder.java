package com.pelvavik.library.le_library.comm.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.view.ShareDialog;
import com.prileza.UMShareUtils;
import com.prileza.entity.SHARE_MEDIA;
import com.prileza.entity.ShareEntity;
import com.prileza.entity.ShareMinObject;

import org.json.JSONException;

/**
 * 微信分享：网页（WEB）、图片（IMAGE）、小程序（MIN）。
 * new ShareBuilder.Builder(ctx).setType(..).setTitle(..)...create().share(SHARE_MEDIA.WEIXIN);
 * share() without a platform sends a mini program to WeChat friends and lets the user pick the
 * platform for the rest. An image given as a URL is downloaded first.
 */
public class ShareBuilder {

    private final Builder b;

    private ShareBuilder(Builder builder) {
        this.b = builder;
    }

    public void share() {
        if (b.type == Type.MIN || !(b.context instanceof Activity)) {
            share(SHARE_MEDIA.WEIXIN);
            return;
        }
        final ShareDialog dialog = new ShareDialog((Activity) b.context);
        withImage(new Runnable() {
            @Override
            public void run() {
                dialog.setDate(entity(), b.type == Type.IMAGE);
                dialog.show();
            }
        });
    }

    public void share(SHARE_MEDIA media) {
        share(media, null);
    }

    public void share(final SHARE_MEDIA media, final Listener listener) {
        withImage(new Runnable() {
            @Override
            public void run() {
                UMShareUtils utils = UMShareUtils.get().init(b.context).setShareData(entity());
                if (b.type == Type.MIN) {
                    utils.isMin(true).setLeMinObject(new ShareMinObject(b.userName, b.path));
                }
                utils.share(media);
                if (listener != null) {
                    try {
                        listener.onResult(media);
                    } catch (JSONException ignored) {
                    }
                }
            }
        });
    }

    private ShareEntity entity() {
        ShareEntity entity = new ShareEntity();
        entity.setTitle(b.title);
        entity.setContent(b.description);
        entity.setContentUrl(b.url);
        entity.setUserName(b.userName);
        entity.setImage(b.bitmap);
        entity.setShareType(b.type == Type.IMAGE ? 1 : b.type == Type.MIN ? 2 : 0);
        return entity;
    }

    /** 图片就绪后执行 */
    private void withImage(final Runnable action) {
        if (b.bitmap == null && b.imageRes != 0) {
            b.bitmap = BitmapFactory.decodeResource(b.context.getResources(), b.imageRes);
        }
        if (b.bitmap == null && !TextUtils.isEmpty(b.imageUrl)) {
            ImageHelper.downloadFromUrl(b.context, b.imageUrl, 500, 500, new ImageHelper.ImageDownloadCallback() {
                @Override
                public void onImageDownload(Bitmap bitmap) {
                    b.bitmap = bitmap;
                    action.run();
                }
            });
            return;
        }
        action.run();
    }

    public static class Builder {
        private final Context context;
        private Type type = Type.WEB;
        private String title;
        private String description;
        private String url;
        private String userName;
        private String path;
        private Bitmap bitmap;
        private int imageRes;
        private String imageUrl;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /** 小程序原始 ID */
        public Builder setUserName(String userName) {
            this.userName = userName;
            return this;
        }

        /** 小程序页面路径 */
        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder setImage(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public Builder setImage(int drawableRes) {
            this.imageRes = drawableRes;
            return this;
        }

        public Builder setImage(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public ShareBuilder create() {
            return new ShareBuilder(this);
        }
    }
}
