/*
 * A LinearLayout subclass whose three constructors all call init, so setup written there applies
 * however the view is created.
 */
package com.pelvavik.library.le_library.comm.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class ProductItemView extends LinearLayout {

    public ProductItemView(Context context) {
        super(context);
        init();
    }

    public ProductItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProductItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Left empty, so the view behaves as a plain LinearLayout.
     */
    private void init() {

    }

}
