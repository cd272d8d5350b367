package com.dalsaza.libs.core.comm.utils;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The app's WebView settings (scripts, storage, zoom) and user agent.
 */
public class WebViewBuilder {

    /** Turns on what the app's pages need and appends uaSuffix to the user agent. */
    public static void buildSetting(WebView webView, String uaSuffix) {
        WebSettings s = webView.getSettings();
        s.setJavaScriptEnabled(true);
        s.setDomStorageEnabled(true);
        s.setDatabaseEnabled(true);
        s.setAllowFileAccess(true);
        s.setUseWideViewPort(true);
        s.setLoadWithOverviewMode(true);
        s.setSupportZoom(false);
        s.setJavaScriptCanOpenWindowsAutomatically(true);
        s.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        if (uaSuffix != null && !uaSuffix.isEmpty()) {
            String ua = s.getUserAgentString();
            if (ua == null || !ua.endsWith(uaSuffix)) s.setUserAgentString((ua == null ? "" : ua) + uaSuffix);
        }
    }

    public static String getUserAgent(Context context) {
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (RuntimeException e) {
            return System.getProperty("http.agent", "");
        }
    }
}
