/*
 * Gives empty bodies for all three ViewPager page-change callbacks, so a subclass overrides only
 * those it needs.
 */
package com.pelvavik.library.le_library.comm.impl;

import androidx.viewpager.widget.ViewPager;

public class OnPageChangeListenerImpl implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
