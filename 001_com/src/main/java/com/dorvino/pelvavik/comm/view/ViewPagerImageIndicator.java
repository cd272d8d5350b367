package com.dorvino.pelvavik.comm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 图片圆点指示器：每页一个图片，当前页用选中图，其余用未选中图。
 */
public class ViewPagerImageIndicator extends LinearLayout {

    private int[] indicatorRes;

    public ViewPagerImageIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerImageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * @param indicatorRes {未选中图, 选中图}
     */
    public void setPageIndicator(int count, int[] indicatorRes) {
        this.indicatorRes = indicatorRes;
        removeAllViews();
        int margin = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            addView(dot, params);
        }
        setCurrentItem(0);
    }

    public void setCurrentItem(int position) {
        if (indicatorRes == null || indicatorRes.length < 2) return;
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i == position ? indicatorRes[1] : indicatorRes[0]);
        }
    }
}
