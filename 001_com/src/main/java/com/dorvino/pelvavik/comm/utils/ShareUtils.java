/*
 * Turns a share source type plus an optional title, text, image URL, link and SKU into a
 * ShareEntity, filling in defaults, then opens a ShareDialog on it. getEntity does the filling.
 * displayShareDialog calls it and shows nothing when it returns null. An OnShareListener is handed
 * to the dialog, which reports the chosen share method by name.
 */
package com.dorvino.pelvavik.comm.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.view.ShareDialog;
import com.prileza.entity.ShareEntity;
import com.umeng.socialize.media.UMImage;

public class ShareUtils {
    /**
     * These are the three source types. getEntity matches them with equals, so only their text
     * matters.
     */
    public static String SHARE_SOURCE_SIGN = "SHARE_SOURCE_SIGN";
    public static String SHARE_SOURCE_PRODUCT = "SHARE_SOURCE_PRODUCT";
    public static String SHARE_SOURCE_WEB = "SHARE_SOURCE_WEB";


    public static ShareEntity getEntity(Context context, String type, String title, String content, String imageUrl, String contentUrl,String sku) {
        ShareEntity mShareEntity = new ShareEntity();
        UMImage umimage = null;
        ShareEntity shareEntity = null;
        // type must not be null. Each branch fills an empty title or content with a default. So
        // the method returns null only when the type matches none of the three branches and the
        // image stays null.
        if (type.equals(SHARE_SOURCE_SIGN)) {
            if (TextUtils.isEmpty(title)) {
                title = "乐友签到就送钱啦!";
            }
            if (TextUtils.isEmpty(content)) {
                content = "我在乐友签到已领到奖金,白给的哦,妈妈们快来抢吧!";
            }
            // Sign links arrive URL-encoded and are decoded here. The sign source always uses its
            // bundled image and ignores imageUrl.
            if (!TextUtils.isEmpty(contentUrl)) {
                contentUrl = Uri.decode(contentUrl);
            }
            umimage = new UMImage(context, R.drawable.share_sign);

        } else if (type.equals(SHARE_SOURCE_PRODUCT)) {

            if (TextUtils.isEmpty(title)) {
                title = "乐友分享给您!";
            }
            if (TextUtils.isEmpty(content)) {
                content = "我在乐友发现了一个很赞的商品，赶快来看看吧~";
            }
            // Example: an empty title and a null imageUrl give the default product title and the
            // bundled icon_write image.
            if (TextUtils.isEmpty(imageUrl)) {
                umimage = new UMImage(context, R.drawable.icon_write);
            } else {
                umimage = new UMImage(context, imageUrl);
            }
        } else if (type.equals(SHARE_SOURCE_WEB)) {
            if (TextUtils.isEmpty(title)) {
                title = "乐友这个活动不错，快来看看吧!";
            }
            if (TextUtils.isEmpty(content)) {
                content = "来乐友,GO安全!";
            }
            if (TextUtils.isEmpty(imageUrl)) {
                umimage = new UMImage(context, R.drawable.icon_write);
            } else {
                umimage = new UMImage(context, imageUrl);
            }
        }
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content) || null == umimage) {

        } else {
            mShareEntity.setImage(umimage);
            mShareEntity.setTitle(title);
            mShareEntity.setContent(content);
            mShareEntity.setContentUrl(contentUrl);
            mShareEntity.setSku(sku);
            // Every entity this method returns gets this fixed user name.
            mShareEntity.setUserName("gh_xxxxxxxxxxxx");
            shareEntity=mShareEntity;
        }

        return shareEntity;

    }


    public static void displayShareDialog(String type, Context context, String title, String content, String imageUrl, String contentUrl) {
        // Short form that passes an empty SKU and no listener.
        displayShareDialog(type,context,title,content,imageUrl,contentUrl,"",null);
    }

    public static void displayShareDialog(String type, Context context, String title, String content, String imageUrl, String contentUrl,String SKU,OnShareListener listener) {

        ShareEntity shareEntity = getEntity(context, type, title, content, imageUrl, contentUrl,SKU);
        if (null != shareEntity) {

            // context must be an Activity, or this cast throws.
            ShareDialog mShareDialog = new ShareDialog((Activity) context);
            mShareDialog.setDate(shareEntity);
            if (null!=listener){
                mShareDialog.setOnShareListener(listener);
            }
            mShareDialog.show();
        }
    }

    public interface OnShareListener{
        void onSuccess(String method);
    }
}
