package com.pelvavik.library.le_library.ui.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * 应用内的 X5 WebView（布局中 webview_x5，或新窗口时 new LeX5WebView(context)）
 */
public class LeX5WebView extends WebView {

    public LeX5WebView(Context context) {
        super(context);
    }

    public LeX5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeX5WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
