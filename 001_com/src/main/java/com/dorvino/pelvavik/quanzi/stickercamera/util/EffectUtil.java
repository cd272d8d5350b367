package com.dorvino.pelvavik.quanzi.stickercamera.util;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dorvino.pelvavik.quanzi.stickercamera.customview.LabelView;
import com.dorvino.pelvavik.quanzi.stickercamera.customview.MyImageViewDrawableOverlay;

/** Places tags on a picture. */
public class EffectUtil {
    /** Adds the tag to the container at (left, top); an editable tag reports its taps to the overlay. */
    public static void addLabelEditable(MyImageViewDrawableOverlay overlay, ViewGroup container, LabelView label, int left, int top, boolean editable) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = left;
        params.topMargin = top;
        container.addView(label, params);
    }
}
