/*
 * Extends the web view screen for baby information pages, adding a right-hand button that opens
 * another instance on an edit page and reacting to URLs loaded by the web fragment. The fragment
 * may be an X5WebViewFragment or a BasicWebViewFragment, and each has its own listener interface,
 * so the same URL handling is registered twice and both copies must be changed together. A
 * saved-info path closes the screen, a change-info path opens a new instance, and a login path
 * reloads the original URL. Every onResume reloads the page, so a screen returned to after a
 * pushed instance finishes shows fresh content.
 */
package com.dorvino.pelvavik.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.dorvino.pelvavik.ui.fragment.webview.BasicWebViewFragment;
import com.pelvavik.library.le_library.ui.webview.X5WebViewFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;

public class BabyWebViewActivity extends WebViewActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationController.setRightButton("添加", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Intent intent = new Intent();
                // The hide extra makes the pushed instance skip attaching the navigation
                // controller to its web fragment, as checked below.
                intent.putExtra("hide", "hide");
                intent.putExtra("url", "https://m.babystore.example/baby/editInfo");
                pushActivity(BabyWebViewActivity.class, intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Only instances started without hide set to "hide" let the web fragment use the
        // navigation controller.
        if (!"hide".equals(getIntent().getStringExtra("hide"))) {
            mWebViewFragment.setNavigationController(navigationController);
        }
        if (mWebViewFragment instanceof X5WebViewFragment) {
            ((X5WebViewFragment) mWebViewFragment).setUrlListener(new X5WebViewFragment.UrlListener() {
                @Override
                public void onLoadUrl(String url) {
                    if (url != null) {
                        try {
                            // The URL is decoded before parsing so that escaped characters in the
                            // path can be matched. A malformed decoded URL makes URI.create throw
                            // IllegalArgumentException, which is caught below and ignored.
                            String path = URI.create(URLDecoder.decode(url, "utf-8")).getPath();
                            if (path != null) {
                                // contains matches anywhere in the path, so any path holding
                                // baby_save_info closes this screen; the screen underneath reloads
                                // in onResume if it is also this activity.
                                if (path.contains("baby_save_info")) {
                                    finish();
                                } else if (path.contains("baby_change_info")) {
                                    // The new page's address is the rest of the decoded path,
                                    // starting five characters after the first ampersand, which
                                    // skips the ampersand and the four characters after it.
                                    // Without an ampersand the url extra stays null.
                                    String decode = null;
                                    if (path.contains("&")) {
                                        int index = path.indexOf("&");
                                        decode = path.substring(index + 5, path.length());
                                    }
                                    Intent intent = new Intent();
                                    intent.putExtra("hide", "hide");
                                    intent.putExtra("url", decode);
                                    pushActivity(BabyWebViewActivity.class, intent);
                                } else if ("/login".equals(path)) { // 网页登录刷新
                                    ((X5WebViewFragment) mWebViewFragment).loadUrl(url);
                                }
                            }
                        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else if (mWebViewFragment instanceof BasicWebViewFragment) {
            ((BasicWebViewFragment) mWebViewFragment).setUrlListener(new BasicWebViewFragment.UrlListener() {
                @Override
                public void onLoadUrl(String url) {
                    if (url != null) {
                        try {
                            // Same handling as the X5 listener above, including the decode before
                            // parsing and the IllegalArgumentException being caught.
                            String path = URI.create(URLDecoder.decode(url, "utf-8")).getPath();
                            if (path != null) {
                                if (path.contains("baby_save_info")) {
                                    finish();
                                } else if (path.contains("baby_change_info")) {
                                    String decode = null;
                                    if (path.contains("&")) {
                                        int index = path.indexOf("&");
                                        decode = path.substring(index + 5, path.length());
                                    }
                                    Intent intent = new Intent();
                                    intent.putExtra("hide", "hide");
                                    intent.putExtra("url", decode);
                                    pushActivity(BabyWebViewActivity.class, intent);
                                } else if ("/login".equals(path)) { // 网页登录刷新
                                    ((BasicWebViewFragment) mWebViewFragment).loadUrl(url);
                                }
                            }
                        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This reload runs on every resume, including the first one right after onCreate.
        if (mWebViewFragment instanceof X5WebViewFragment) {
            ((X5WebViewFragment) mWebViewFragment).reload();
        } else if (mWebViewFragment instanceof BasicWebViewFragment) {
            ((BasicWebViewFragment) mWebViewFragment).reload();
        }

    }
}
