package com.pelvavik.library.le_library.model;

import com.dalsaza.libs.core.comm.utils.GsonHelper;

/**
 * What a web page asks to share: title, text, image and link.
 */
public class WebViewShareVo {

    public String title;
    public String content;
    public String img;
    public String url;

    public static WebViewShareVo fromJson(String json) {
        return GsonHelper.build().fromJson(json, WebViewShareVo.class);
    }
}
