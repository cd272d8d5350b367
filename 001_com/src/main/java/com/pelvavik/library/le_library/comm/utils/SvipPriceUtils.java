/*
 * Shows a formatted price in a layout's tv_price view, or hides the whole layout when there is
 * nothing valid to show. The two-argument overload hides with GONE; the three-argument one uses a
 * caller-chosen visibility through viewGone.
 */
package com.pelvavik.library.le_library.comm.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import library.liuyh.com.lelibrary.R;

public class SvipPriceUtils {

    public static void setPrice(String price, LinearLayout priceLayout) {
       setPrice(price,priceLayout,View.VISIBLE);
    }

    /**
     * hiddenVisibility is the visibility applied when hiding; passing View.VISIBLE means View.GONE is
     * used instead.
     */
    public static void setPrice(String price, LinearLayout priceLayout,int hiddenVisibility) {
        if (priceLayout == null) return;
        TextView priceView = (TextView) priceLayout.findViewById(R.id.tv_price);
        try {
            // A blank or zero-valued price (e.g. "0.00") or a missing view hides the layout.
            // Unparsable text such as "abc" throws NumberFormatException and is hidden by the
            // catch.
            if (priceView == null || TextUtils.isEmpty(price) || Double.parseDouble(price) == 0) {
                //不显示价格时隐藏布局
                viewGone(hiddenVisibility, priceLayout);
                return;
            }
            // Set visible explicitly, since an earlier call may have hidden a reused layout.
            priceLayout.setVisibility(View.VISIBLE);
            priceView.setText(PriceUtils.getPrice(price));
        } catch (Exception e) {
            viewGone(hiddenVisibility, priceLayout);
        }
    }

    private static void viewGone(int hiddenVisibility, LinearLayout priceLayout) {
        if (hiddenVisibility != View.VISIBLE) {
            priceLayout.setVisibility(hiddenVisibility);
        } else {
            priceLayout.setVisibility(View.GONE);
        }
    }
}
