// Stand-in for the Sensors Analytics SDK's SensorsDataAPI (service SDK, not served here). Plain: nothing is
// sent and no JS bridge is added to the WebViews.
package com.sensorsdata.analytics.android.sdk;

import android.view.View;
import android.webkit.WebView;

public class SensorsDataAPI {
    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    public void showUpWebView(WebView webView, boolean isSupportJellyBean, boolean enableVerify) {
    }

    /** x5WebView: a com.tencent.smtt.sdk.WebView. */
    public void showUpX5WebView(Object x5WebView, boolean enableVerify) {
    }

    public void trackViewAppClick(View view) {
    }

    /** Ties later events to this user id (LeGroupBusinessService). */
    public void login(String loginId) {
    }

    public void logout() {
    }
}
