/*
 * A horizontal container that inflates a fixed menu layout into itself when it is constructed.
 * Every constructor calls the same init, so the view is built the same way from code or from XML.
 */
package com.pelvavik.library.le_library.comm.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import library.liuyh.com.lelibrary.R;

public class HomePageMenuFlowView extends LinearLayout {

    public HomePageMenuFlowView(Context context) {
        super(context);
        init();
    }

    public HomePageMenuFlowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomePageMenuFlowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Orientation is set before inflating, so the inflated children are laid out side by side in
     * this layout.
     */
    private void init() {
        setOrientation(HORIZONTAL);
        LayoutInflater.from(getContext()).inflate(R.layout.activity_homepage_menu_flow_view, this, true);
    }

}
