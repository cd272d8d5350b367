// Stand-in for the Sensors Analytics SDK's SensorsDataAutoTrackHelper (service SDK, not served here).
// Plain: the track* calls record nothing. The *2 WebView helpers are the hooks the analytics plugin puts
// right AFTER the app's own load call (every caller loads the page itself on the line before), so they
// do not load again.
package com.sensorsdata.analytics.android.sdk;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import java.util.Map;

public final class SensorsDataAutoTrackHelper {
    private SensorsDataAutoTrackHelper() {
    }

    public static void trackViewOnClick(View view) {
    }

    public static void trackDialog(DialogInterface dialog, int which) {
    }

    public static void trackListView(AdapterView<?> parent, View view, int position) {
    }

    public static void trackRadioGroup(RadioGroup group, int checkedId) {
    }

    /** The View is an android WebView or an X5 WebView. */
    public static void loadUrl2(View webView, String url) {
    }

    public static void loadUrl2(View webView, String url, Map<String, String> headers) {
    }

    public static void loadData2(View webView, String data, String mimeType, String encoding) {
    }

    public static void loadDataWithBaseURL2(View webView, String baseUrl, String data, String mimeType,
                                            String encoding, String historyUrl) {
    }

    public static void postUrl2(View webView, String url, byte[] postData) {
    }
}
