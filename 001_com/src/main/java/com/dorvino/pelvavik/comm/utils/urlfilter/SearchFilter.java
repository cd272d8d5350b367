/*
 * Handles links on the main shop host and acts on two cases. A search path opens
 * ProductSearchActivity, and an action of share sends page content to a social target. For
 * sharing, the title, content, link and image URL are URL-decoded as UTF-8 and the image is
 * downloaded at 500 by 500. Only in the download callback is the target chosen from msg_type and
 * the share started. Links matching neither case are logged and otherwise ignored.
 */
package com.dorvino.pelvavik.comm.utils.urlfilter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;

import com.dorvino.pelvavik.ui.activity.product.ProductSearchActivity;
import com.dalsaza.libs.core.comm.bus.url.UrlParser;
import com.dalsaza.libs.core.comm.bus.url.filter.BusBaseFilter;
import com.dalsaza.libs.core.comm.utils.LogUtils;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.config.LeSettingInfo;
import com.prileza.UMShareUtils;
import com.prileza.entity.SHARE_MEDIA;
import com.prileza.entity.ShareEntity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

/**
 * 搜索页Filter
 */
public class SearchFilter extends BusBaseFilter {
    /**
     * Only the host is listed; onAction then chooses by _url_path and action.
     */
    private final String[] filterUrl = new String[]{"m.shop.example"};

    @Override
    public String[] filterWhat() {
        return filterUrl;
    }

    @Override
    public void onAction(final Context context, HashMap<String, String> params, HashMap<String, Object> mInfo) {
        LogUtils.i("filter","SearchFilter onAction ");
        // The path check comes first, so a search path that also has action=share opens search.
        if ("search".equals(params.get("_url_path"))) {
            String productSearchUrl = UrlParser.getInstance().buildUri("native", ProductSearchActivity.class.getName());
            UrlParser.getInstance().parser(context,productSearchUrl);
        }else if("share".equals(params.get("action"))){
            // The shared link is read from the params key, not from url.
            final String contentUrl = params.get("params");
            final String imageUrl = params.get("img");
            final String title = params.get("title");
            final String content = params.get("content");
            final String shareType = params.get("msg_type");
            // The entity is filled before the download starts, so the callback only has to add the
            // bitmap.
            final ShareEntity shareEntity = new ShareEntity();
            try {
                shareEntity.setTitle(decode(title));
                shareEntity.setContent(decode(content));
                shareEntity.setContentUrl(decode(contentUrl));
                // Decoding runs here, before the download. A decoding exception jumps to the catch
                // below, and nothing is downloaded or shared.
                ImageHelper.downloadFromUrl(context, decode(imageUrl), 500, 500, new ImageHelper.ImageDownloadCallback() {
                    @Override
                    public void onImageDownload(Bitmap imgBitmap) {
                        shareEntity.setImage(imgBitmap);
                        // Each branch shares through UMShareUtils with the same mini-program path
                        // and entity and differs only in the SHARE_MEDIA target. These branches
                        // cast context to Activity. An unrecognised msg_type downloads the image
                        // and then does nothing.
                        if("WXFriends".equals(shareType)){   //微信好友
                            UMShareUtils.get().init((Activity) context)
                                    .setWxProgramPath(LeSettingInfo.get().setting.wx_program_propath)
                                    .setShareData(shareEntity)
                                    .share(SHARE_MEDIA.WEIXIN);
                        }else if("WB".equals(shareType)){   //新浪微博
                            UMShareUtils.get().init((Activity) context)
                                    .setWxProgramPath(LeSettingInfo.get().setting.wx_program_propath)
                                    .setShareData(shareEntity)
                                    .share(SHARE_MEDIA.SINA);
                        }else if("WXCircle".equals(shareType)){ //微信朋友圈
                            UMShareUtils.get().init((Activity) context)
                                    .setWxProgramPath(LeSettingInfo.get().setting.wx_program_propath)
                                    .setShareData(shareEntity)
                                    .share(SHARE_MEDIA.WEIXIN_CIRCLE);
                        }else if("QZone".equals(shareType)){    //QQ 空间
                            UMShareUtils.get().init((Activity) context)
                                    .setWxProgramPath(LeSettingInfo.get().setting.wx_program_propath)
                                    .setShareData(shareEntity)
                                    .share(SHARE_MEDIA.QZONE);
                        }else if("QQFirend".equals(shareType)){ //QQ好友
                            UMShareUtils.get().init((Activity) context)
                                    .setWxProgramPath(LeSettingInfo.get().setting.wx_program_propath)
                                    .setShareData(shareEntity)
                                    .share(SHARE_MEDIA.QQ);
                        }else if("Copy".equals(shareType)){  //复制
                            // Copy needs no Activity. It joins content and link with no separator,
                            // so "Hi" and "/p/1" become "Hi/p/1".
                            ClipboardManager cmb = (ClipboardManager)
                                    context.getSystemService(Context.CLIPBOARD_SERVICE);
                            //将文本内容放到系统剪贴板里。
                            cmb.setText(shareEntity.getContent()+shareEntity.getContentUrl());
                            ToastUtils.showMessage(context,"复制成功");
                        }
                    }
                });
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Null passes through as null so absent params stay absent. Other values have %XX escapes and
     * '+' decoded; for example, "a%20b+c" becomes "a b c".
     */
    private String decode(String key) throws UnsupportedEncodingException{
        if (key == null) {
            return null;
        }
        return URLDecoder.decode(key, "UTF-8");
    }
}
