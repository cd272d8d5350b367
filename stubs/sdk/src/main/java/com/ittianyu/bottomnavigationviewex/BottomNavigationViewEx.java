// Stand-in for BottomNavigationViewEx 2.x (com.ittianyu.bottomnavigationviewex): material's BottomNavigationView with
// switches for the shifting modes and label animation, and setters for the label text size and icon size.
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

public class BottomNavigationViewEx extends BottomNavigationView {
    private float textSizeSp = -1;
    private boolean animate = true;

    public BottomNavigationViewEx(Context context) {
        super(context);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** false: the selected label keeps the size of the others (no grow animation). */
    public void enableAnimation(boolean enable) {
        animate = enable;
        applyLabels(this);
    }

    /** false: every item shows its label. */
    public void enableShiftingMode(boolean enable) {
        setLabelVisibilityMode(enable ? LabelVisibilityMode.LABEL_VISIBILITY_SELECTED : LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
    }

    /** false: the selected item does not move its neighbours. */
    public void enableItemShiftingMode(boolean enable) {
        setItemHorizontalTranslationEnabled(enable);
    }

    public void setIconSize(float width, float height) {
        setItemIconSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Math.max(width, height), getResources().getDisplayMetrics()));
    }

    public void setTextSize(float sp) {
        textSizeSp = sp;
        applyLabels(this);
    }

    private void applyLabels(View view) {
        if (view instanceof TextView) {
            TextView label = (TextView) view;
            if (textSizeSp > 0) label.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            else if (!animate) label.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.min(label.getTextSize(), smallestLabel(this)));
            if (!animate) label.setScaleX(1f);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) applyLabels(((ViewGroup) view).getChildAt(i));
        }
    }

    private float smallestLabel(View view) {
        if (view instanceof TextView) return ((TextView) view).getTextSize();
        float min = Float.MAX_VALUE;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) min = Math.min(min, smallestLabel(((ViewGroup) view).getChildAt(i)));
        }
        return min;
    }
}
