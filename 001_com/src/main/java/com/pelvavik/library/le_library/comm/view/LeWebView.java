/*
 * A WebView whose every constructor calls init after the superclass setup; init is empty and
 * onTouchEvent only delegates, so it behaves as a plain WebView.
 */
package com.pelvavik.library.le_library.comm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class LeWebView extends WebView {

    public LeWebView(Context context) {
        super(context);
        init();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public LeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public LeWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
        init();
    }

    /**
     * Hook for extra setup; an override of it runs during construction, before any subclass field
     * initializers.
     */
    public void init() {
    }

}
