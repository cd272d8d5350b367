package com.dorvino.pelvavik.ui.fragment.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Passes a WebView's loading progress and page title to a listener (through the WebView's
 * WebChromeClient, which initWithWebView replaces).
 */
public class WebViewCore {

    public interface WebViewListener {
        void onWebViewProgressChanged(int newProgress);

        void onWebViewTitleChanged(String title);
    }

    public void initWithWebView(WebView webView, final WebViewListener listener) {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                listener.onWebViewProgressChanged(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                listener.onWebViewTitleChanged(title);
            }
        });
    }
}
