/*
 * Activity that inflates activity_test_webview and, once created, loads one fixed page into its
 * LeWebView.
 */
package com.dorvino.pelvavik.ui.fragment.homepage;

import android.os.Bundle;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.view.LeWebView;
import com.pelvavik.library.le_library.ui.BaseActivity;

public class TestWebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LeWebView webview = findViewById(R.id.webview);
        // The view is looked up after super.onCreate returns, and the page loads straight away.
        webview.setUrlAndLoad("https://test.example/topic/20210918/263.html");
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_test_webview;
    }
}
