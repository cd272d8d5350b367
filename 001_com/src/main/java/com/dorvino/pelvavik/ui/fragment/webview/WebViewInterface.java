package com.dorvino.pelvavik.ui.fragment.webview;

import android.webkit.WebView;

/**
 * WebView 页面的通用操作
 */

public interface WebViewInterface {

    /**
     * 设置Url
     */
    void setUrl(String url);
    /**
     * webview加载
     */
    void loadUrl(String url);

    /**
     * webview刷新
     */
    void reload();
    /**
     * webview错误页面
     */
    void onWebViewLoadingError(WebView webView, String failingUrl);
    /**
     * 是否显示分享功能
     */

    void isShare(boolean isShare);
    //传入数据
    void setData(String data);

}
