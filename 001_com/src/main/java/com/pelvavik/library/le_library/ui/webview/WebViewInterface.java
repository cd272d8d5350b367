package com.pelvavik.library.le_library.ui.webview;

import android.webkit.WebView;

/**
 * 网页 fragment 的通用操作（页面通过它控制内嵌网页）
 */
public interface WebViewInterface {

    /** 设置要打开的地址（加载前） */
    void setUrl(String url);

    void loadUrl(String url);

    /** 载入一段 html */
    void setData(String data);

    void reload();

    String getCurrentUrl();

    /** 网页加载失败 */
    void onWebViewLoadingError(WebView webView, String failingUrl);

    /** 是否显示分享 */
    void isShare(boolean isShare);

    /** 是否显示标题栏右侧"更多" */
    void showRightMoreButton(boolean show);

    void finishWebView();
}
