package com.dorvino.pelvavik.ui.fragment.product;

import androidx.viewpager.widget.ViewPager;

import com.dorvino.pelvavik.comm.view.ViewPagerImageIndicator;

/**
 * 让图片指示器跟随 ViewPager 的当前页。
 */
public class ViewPagerIndicatorHelper {

    public static void bind(final ViewPagerImageIndicator indicator, ViewPager viewPager) {
        indicator.setCurrentItem(viewPager.getCurrentItem());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setCurrentItem(position);
            }
        });
    }
}
