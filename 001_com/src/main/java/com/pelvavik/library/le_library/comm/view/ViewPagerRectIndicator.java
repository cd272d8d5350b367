package com.pelvavik.library.le_library.comm.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dalsaza.libs.core.comm.utils.ViewUtil;

import java.util.List;

import library.liuyh.com.lelibrary.R;

/**
 * Tab titles above a ViewPager with a bar under the current one that follows the swipe; tapping
 * a title turns to its page. Works with the AndroidX and the support-library ViewPager.
 */
public class ViewPagerRectIndicator extends LinearLayout {

    public interface PageChangeListener {
        void onPageSelected(int position);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageScrollStateChanged(int state);
    }

    public interface OnTitleClickListener {
        void onTitleClick(View v, int position);
    }

    private interface PageSetter {
        void setCurrentItem(int item);
    }

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int barHeight;
    private final int accent;
    private PageChangeListener pageChangeListener;
    private OnTitleClickListener titleClickListener;
    private PageSetter pager;
    private int visibleTabCount;
    private int position;
    private float offset;

    public ViewPagerRectIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerRectIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        accent = getResources().getColor(R.color.le_color_text_accent);
        barPaint.setColor(accent);
        barHeight = ViewUtil.dip2px(context, 2);
    }

    public void setOnPageChangeListener(PageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setVisibleTabCount(int count) {
        visibleTabCount = count;
        requestLayout();
    }

    public void setTabItemTitles(List<String> titles) {
        setTabItemTitles(titles, null);
    }

    public void setTabItemTitles(List<String> titles, OnTitleClickListener listener) {
        titleClickListener = listener;
        removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setText(titles.get(i));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pager != null) {
                        pager.setCurrentItem(index);
                    }
                    if (titleClickListener != null) {
                        titleClickListener.onTitleClick(v, index);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        highlight();
    }

    public void resetTitlesName(List<String> titles) {
        for (int i = 0; i < getChildCount() && i < titles.size(); i++) {
            ((TextView) getChildAt(i)).setText(titles.get(i));
        }
    }

    public void setViewPager(final ViewPager viewPager, int position, Activity activity) {
        pager = new PageSetter() {
            @Override
            public void setCurrentItem(int item) {
                viewPager.setCurrentItem(item);
            }
        };
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int p, float o, int px) {
                scrolled(p, o, px);
            }

            @Override
            public void onPageSelected(int p) {
                selected(p);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                stateChanged(state);
            }
        });
        viewPager.setCurrentItem(position);
        selected(position);
    }

    public void setViewPager(final android.support.v4.view.ViewPager viewPager, int position, Activity activity) {
        pager = new PageSetter() {
            @Override
            public void setCurrentItem(int item) {
                viewPager.setCurrentItem(item);
            }
        };
        viewPager.addOnPageChangeListener(new android.support.v4.view.ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int p, float o, int px) {
                scrolled(p, o, px);
            }

            @Override
            public void onPageSelected(int p) {
                selected(p);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                stateChanged(state);
            }
        });
        viewPager.setCurrentItem(position);
        selected(position);
    }

    private void scrolled(int p, float o, int px) {
        position = p;
        offset = o;
        invalidate();
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(p, o, px);
        }
    }

    private void selected(int p) {
        position = p;
        offset = 0;
        highlight();
        invalidate();
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(p);
        }
    }

    private void stateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    private void highlight() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? accent : Color.DKGRAY);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (visibleTabCount > 0) {
            int tabWidth = MeasureSpec.getSize(widthMeasureSpec) / visibleTabCount;
            for (int i = 0; i < getChildCount(); i++) {
                LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
                lp.width = tabWidth;
                lp.weight = 0;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = getChildAt(position);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft() + offset * tab.getWidth();
        canvas.drawRect(left, getHeight() - barHeight, left + tab.getWidth(), getHeight(), barPaint);
    }
}
