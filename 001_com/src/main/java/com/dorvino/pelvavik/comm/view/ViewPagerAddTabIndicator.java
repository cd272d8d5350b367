package com.dorvino.pelvavik.comm.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * 标题页签指示器：每个标题一个页签，页签数随 setTabItemTitles 增减；点页签翻到该页，当前页的页签高亮。
 */
public class ViewPagerAddTabIndicator extends LinearLayout {

    private static final int COLOR_NORMAL = Color.parseColor("#333333");
    private static final int COLOR_SELECTED = Color.parseColor("#E4393C");
    private ViewPager viewPager;
    private int current;

    public ViewPagerAddTabIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerAddTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabItemTitles(List<String> titles) {
        removeAllViews();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < titles.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setPadding(padding, padding, padding, padding);
            tab.setOnClickListener(v -> {
                if (viewPager != null) viewPager.setCurrentItem(position);
            });
            addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        highlight(current);
    }

    public void setViewPager(WrapContentHeightViewPager pager, int position, Context context) {
        this.viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                highlight(position);
            }
        });
        pager.setCurrentItem(position);
        highlight(position);
    }

    private void highlight(int position) {
        current = position;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }
}
