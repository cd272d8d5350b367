package com.pelvavik.library.le_library.comm.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.dalsaza.libs.core.comm.utils.ViewUtil;

import java.util.List;

import library.liuyh.com.lelibrary.R;

/**
 * Small outlined text tags in wrapping lines (e.g. a product's labels).
 */
public class TagCloudView extends WarpViewGroup {

    public TagCloudView(Context context) {
        super(context);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTags(List<String> tags) {
        removeAllViews();
        if (tags == null) {
            return;
        }
        Context context = getContext();
        int color = getResources().getColor(R.color.le_color_text_accent);
        int hPad = ViewUtil.dip2px(context, 4);
        int vPad = ViewUtil.dip2px(context, 1);
        for (String tag : tags) {
            TextView view = new TextView(context);
            view.setText(tag);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            view.setTextColor(color);
            view.setPadding(hPad, vPad, hPad, vPad);
            GradientDrawable border = new GradientDrawable();
            border.setStroke(1, color);
            border.setCornerRadius(ViewUtil.dip2px(context, 2));
            view.setBackground(border);
            MarginLayoutParams lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.rightMargin = hPad;
            lp.bottomMargin = hPad;
            addView(view, lp);
        }
    }
}
