package com.pelvavik.library.le_library.comm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A column of floating buttons (e.g. cart, page number, back to top). Each button is found by the
 * code in its android:tag; a tap on a tagged button reports that code.
 */
public class FloatingLayout extends LinearLayout {

    public interface OnFloatingItemClickListener {
        void onFloatingItemClick(String code, View view);
    }

    public FloatingLayout(Context context) {
        this(context, null);
    }

    public FloatingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public View getViewByType(String type) {
        return findViewWithTag(type);
    }

    public void setOnFloatingItemClick(final OnFloatingItemClickListener listener) {
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child.getTag() instanceof String) {
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onFloatingItemClick((String) child.getTag(), v);
                        }
                    }
                });
            }
        }
    }
}
