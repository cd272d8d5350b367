/*
 * Builds and shows share dialogs in two forms: a ShareDialog fed by a ShareEntity, and a
 * ShareDialogFragment fed by an InfoVo. For the first form, the displayShareDialog overloads fill
 * in defaults down to one method. That method asks getEntity for an entity, which picks default
 * text and an image by source key and may finish loading the image after it returns. The static
 * image field is shared between getEntity and its download callbacks. For the second form,
 * showShareDialogWithToken stamps user data and a QR code link onto the InfoVo before the plain
 * showShareDialog overloads open the fragment. onShare instead hands a single-channel share to the
 * app's URL parser.
 */
package com.pelvavik.library.le_library.comm.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dorvino.pelvavik.ui.frame.Callback;
import com.dorvino.pelvavik.ui.frame.InfoVo;
import com.dorvino.pelvavik.ui.frame.ShareDialogFragment;
import com.dalsaza.libs.core.comm.bus.url.UrlParser;
import com.dalsaza.libs.core.comm.utils.LogUtils;
import com.dalsaza.libs.core.comm.utils.UrlUtil;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation;
import com.pelvavik.library.le_library.comm.view.ShareDialog;
import com.pelvavik.library.le_library.config.LeSettingInfo;
import com.pelvavik.library.le_library.model.UserVo;
import com.prileza.entity.ShareEntity;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import library.liuyh.com.lelibrary.R;

public class ShareUtils {
    /**
     * Source keys that getEntity compares with equals to choose the default title, text and image;
     * any other value leaves the image null, so no entity is built.
     */
    public static String SHARE_SOURCE_SIGN = "SHARE_SOURCE_SIGN";
    public static String SHARE_SOURCE_PRODUCT = "SHARE_SOURCE_PRODUCT";
    public static String SHARE_SOURCE_WEB = "SHARE_SOURCE_WEB";

    /**
     * Shared by every getEntity call and its download callbacks; getEntity resets it to null
     * first, so a bitmap left by an earlier call cannot pass its null check.
     */
    static Bitmap image;
    /**
     * Query parameter names that showShareDialogWithToken passes to removeParams before appending
     * the current staff id again.
     */
    public static final String STAFF_ID = "staff_id";
    public static final String TOKEN = "token";

    public static void displayShareDialog(String source, Context context, String title, String content, String
            imageUrl, String contentUrl) {
        // Passes an empty sku and no listener; the next overload also passes no mini object.
        displayShareDialog(source, context, title, content, imageUrl, contentUrl, "", null);
    }

    /**
     * Returns null when source matches no key, when title or content is still empty after
     * defaults, or when no bitmap could be decoded; source must not be null because equals is
     * called on it.
     */
    public static ShareEntity getEntity(Context context, String source, String title, String content, String imageUrl,
                                        String contentUrl, String sku) {
        ShareEntity entity = new ShareEntity();

        image = null;
        if (source.equals(SHARE_SOURCE_SIGN)) {
            if (TextUtils.isEmpty(title)) title = "乐友签到就送钱啦!";
            if (TextUtils.isEmpty(content)) content = "我在乐友签到已领到奖金,白给的哦,妈妈们快来抢吧!";
            // Only the sign source decodes an encoded content URL, e.g. %3A becomes a colon; the
            // other sources pass it through as given.
            if (!TextUtils.isEmpty(contentUrl)) contentUrl = Uri.decode(contentUrl);
            // The sign source always uses its bundled image and ignores imageUrl.
            image = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_sign);
        } else if (source.equals(SHARE_SOURCE_PRODUCT)) {
            if (TextUtils.isEmpty(title)) title = "乐友分享给您!";
            if (TextUtils.isEmpty(content)) content = "我在乐友发现了一个很赞的商品，赶快来看看吧~";
            if (TextUtils.isEmpty(imageUrl)) {
                image = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_write);
            } else {
                // The bundled image stands in until the download lands; the downloaded bitmap
                // then replaces it on the entity, even if it arrives after this call returns.
                image = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_write);
                ImageHelper.downloadFromUrl(context, imageUrl, 500, 500, new ImageHelper.ImageDownloadCallback() {
                    @Override
                    public void onImageDownload(Bitmap bitmap) {
                        image = bitmap;
                        entity.setImage(bitmap);
                    }
                });
            }
        } else if (source.equals(SHARE_SOURCE_WEB)) {
            if (TextUtils.isEmpty(title)) title = "惊喜活动你我共享！";
            if (TextUtils.isEmpty(content)) content = "来乐友,GO安全!";
            if (TextUtils.isEmpty(imageUrl)) {
                image = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_write);
            } else {
                //读取图片图片
                Pattern pattern = Pattern.compile("[0-9]*");
                Matcher matcher = pattern.matcher(imageUrl);
                if (matcher.matches()) {
                    //传递进来的为图片的ResourId
                    image = BitmapFactory.decodeResource(context.getResources(), Integer.parseInt(imageUrl));
                } else {
                    image = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_write);
                    ImageHelper.downloadFromUrl(context, imageUrl, 500, 500, new ImageHelper.ImageDownloadCallback() {
                        @Override
                        public void onImageDownload(Bitmap bitmap) {
                            image = bitmap;
                            entity.setImage(bitmap);
                        }
                    });

                }
            }
        }
        // Any missing piece means no entity and no dialog.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content) || image == null) {
            return null;
        }

        // Reads the shared field, so if a download callback has already run, its bitmap is the one
        // set here.
        entity.setImage(image);
        entity.setTitle(title);
        entity.setContent(content);
        entity.setContentUrl(contentUrl);
        entity.setSku(sku);
        // The user name comes from global settings, not from any argument.
        entity.setUserName(LeSettingInfo.get().setting.wx_program_username);
        return entity;
    }


    /**
     * 拼接分享标题头
     *
     * @param title 真实标题
     */
    public static String joinHeadForTitle(String title) {
        // With an empty prefix the title is returned unchanged, even if null; with a prefix, an
        // empty title yields the prefix alone, and prefix "[Hot]" with title "Shoes" gives
        // "[Hot]Shoes".
        String headTitle = LeSettingInfo.get().setting.share_active_prefix;
        if (!TextUtils.isEmpty(headTitle)) {
            title = headTitle + (TextUtils.isEmpty(title) ? "" : title);
        }
        return title;
    }

    /**
     * 显示share 图标
     *
     * @param imageView 控件
     */
    public static void setActiveImage(Context context, final ImageView imageView) {
        // With no configured URL the bundled logo is set at once; otherwise the view changes only
        // when Glide delivers a bitmap to the target, with memory and disk caching both on.
        String imageUrl = LeSettingInfo.get().setting.share_active_image_url;
        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(context).load(imageUrl)
                    .asBitmap()
                    .placeholder(R.drawable.share_product_logo_new)
                    .error(R.drawable.share_product_logo_new)
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
        } else {
            imageView.setImageResource(R.drawable.share_product_logo_new);
        }
    }

    /**
     * 显示分享的 Dialog
     *
     * @param vo      分享 VO
     * @param manager manager
     */
    public static void showShareDialog(FragmentManager manager, InfoVo vo, Callback callback) {
        // From defaults to an empty string here and productPrizeType to 0 in the next overload.
        showShareDialog(manager, vo, "", callback);
    }

    public static void showShareDialog(FragmentManager manager, InfoVo vo, String from, Callback callback) {
        showShareDialog(manager, vo, from, 0, callback);
    }

    /**
     * @param from 标注分享来源
     */
    public static void showShareDialog(FragmentManager manager, InfoVo vo, String from, int productPrizeType, Callback callback) {
        // Each call creates a new fragment shown under the tag share_dialog; the callback is
        // attached before show.
        ShareDialogFragment fragment = ShareDialogFragment.Companion.newInstance(vo, from, productPrizeType);
        fragment.setCallback(callback);
        fragment.show(manager, "share_dialog");

    }

    /**
     * 显示带用户信息和二维码链接的分享 Dialog
     */
    public static void showShareDialogWithToken(Context context, FragmentManager manager, InfoVo vo, String from) {
        // Without a user, avatar and nickname stay empty and staff id stays 0, which also skips
        // adding the staff id to the link and to vo.
        UserVo user = TokenOperation.getUser(context);
        String avatar = "";
        String nickname = "";
        int staffId = 0;
        if (user != null) {
            avatar = user.avatar;
            nickname = user.nickname;
            staffId = user.staff_id;
        }
        String url;
        url = vo.getQrCode();
        // A QR code already on vo is used as is; only when it is empty is one built from the QR
        // URL.
        if (TextUtils.isEmpty(url)) {
            url = vo.getQrUrl();
            // Both parameters go through removeParams before staff_id is appended for a logged-in
            // user, so the link is rebuilt around the current user.
            url = UrlUtil.removeParams(url, TOKEN);
            url = UrlUtil.removeParams(url, STAFF_ID);

            if (staffId != 0) {
                url = UrlUtil.appendParams(url, STAFF_ID, "" + staffId);
            }
            // utm_source is added only when absent, so a source already in the link is kept.
            if(!url.contains("utm_source=")){
                url = UrlUtil.appendParams(url, "utm_source", "pelvavik_app");
            }
            // The finished link is URL-encoded as the url parameter of the configured QR service;
            // if encoding throws, the exception is swallowed and the unwrapped link is used.
            try {
                String qrApi = LeSettingInfo.get().setting.web_qrcode_url;
                url = qrApi + "?url=" + URLEncoder.encode(url, "utf-8");
            } catch (Exception e) {

            }
        }

        // Avatar and nickname are always overwritten, with empty strings when no user is found,
        // while staff id is set only when non-zero.
        vo.setAvatar(avatar);
        vo.setNickname(nickname);
        vo.setQrCode(url);
        if (staffId != 0) {
            vo.setStaffId("" + staffId);
        }

        // No callback is passed to the fragment.
        showShareDialog(manager, vo, from, null);
    }

    public static void displayShareDialog(String source, Context context, String title, String content, String
            imageUrl, String contentUrl, OnShareListener listener) {
        displayShareDialog(source, context, title, content, imageUrl, contentUrl, "", listener);
    }

    public static void displayShareDialog(String source, Context context, String title, String content, String
            imageUrl, String contentUrl, String sku, OnShareListener listener) {
        displayShareDialog(source, context, title, content, imageUrl, contentUrl, sku, null, listener);
    }

    public static void displayShareDialog(String source, Context context, String title, String content,
                                          String imageUrl, String contentUrl, String sku, ShareDialog.LeMinObject leMinObject,
                                          OnShareListener listener) {
        // context is cast to Activity below, so callers must pass an Activity; a null entity only
        // logs an error and shows nothing.
        ShareEntity entity = getEntity(context, source, title, content, imageUrl, contentUrl, sku);
        if (entity != null) {
            ShareDialog shareDialog = new ShareDialog((Activity) context);
            shareDialog.setDate(entity);
            shareDialog.setLeMinObject(leMinObject);
            if (listener != null)
                shareDialog.setOnShareListener(listener);
            shareDialog.show();
        } else {
            LogUtils.e("error", "share error, entity is empty");
        }
    }

    /** Shares to one channel (type QQFirend, WXFriends, WXCircle, WB or QZone) through the app's share link. */
    public static void onShare(Activity activity, String url, String img, String title, String content, String type) {
        // Each value is encoded with Uri.encode, so characters such as & or = inside it cannot
        // split the query; type is inserted as given.
        UrlParser.getInstance().parser(activity, "pelvavik://action?action=share&type=" + type + "&params=" + Uri.encode(url)
                + "&img=" + Uri.encode(img) + "&title=" + Uri.encode(title) + "&content=" + Uri.encode(content));
    }

    /**
     * Set on ShareDialog only when non-null; onSuccess takes the share type as a string.
     */
    public interface OnShareListener {
        void onSuccess(String shareType);
    }

}
