package com.pelvavik.library.le_library.comm.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import library.liuyh.com.lelibrary.R;

/**
 * Shows a price inside a layout holding R.id.tv_price, hiding the layout when there is nothing to
 * show.
 */
public class SvipPriceUtils {

    public static void setPrice(String price, LinearLayout linearLayout) {
       setPrice(price,linearLayout,View.VISIBLE);
    }

    /**
     * isVisible is the visibility applied when hiding; passing View.VISIBLE means View.GONE is
     * used instead.
     */
    public static void setPrice(String price, LinearLayout linearLayout,int isVisible) {
        if (linearLayout == null) return;
        TextView textView = (TextView) linearLayout.findViewById(R.id.tv_price);
        try {
            // Empty, zero or unparseable prices all hide the layout; a parse failure lands in the
            // catch below.
            if (textView == null || TextUtils.isEmpty(price) || Double.parseDouble(price) == 0) {
                //不显示价格时隐藏布局
                viewGone(isVisible, linearLayout);
                return;
            }
            linearLayout.setVisibility(View.VISIBLE);
            textView.setText(PriceUtils.getPrice(price));
        } catch (Exception e) {
            viewGone(isVisible, linearLayout);
        }
    }

    private static void viewGone(int isVisible, LinearLayout linearLayout) {
        if (isVisible != View.VISIBLE) {
            linearLayout.setVisibility(isVisible);
        } else {
            linearLayout.setVisibility(View.GONE);
        }
    }
}
