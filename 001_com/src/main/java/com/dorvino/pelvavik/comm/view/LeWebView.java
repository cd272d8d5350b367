package com.dorvino.pelvavik.comm.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

/**
 * 店铺首页里嵌入的 H5 模块：开启 JS 与本地存储，页面内的跳转留在本视图里。
 */
public class LeWebView extends com.pelvavik.library.le_library.comm.view.LeWebView {

    /** H5 模块加载过程的回调 */
    public interface WebViewCallBack {
        void pageStartedCallback(String url);

        void pageFinishedCallback(String url);

        void onErrorCallback();

        void updateTitleCallback(String title);

        void updateIconCallback(Bitmap icon);
    }

    public LeWebView(Context context) {
        super(context);
    }

    public LeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient());
    }

    /** 加载 url；空 url 不加载 */
    public void setUrlAndLoad(String url) {
        if (!TextUtils.isEmpty(url)) {
            loadUrl(url);
        }
    }
}
