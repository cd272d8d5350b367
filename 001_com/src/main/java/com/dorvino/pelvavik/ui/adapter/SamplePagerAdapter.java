/*
 * Pager adapter showing mSize pages, each a fresh full-size ImageView inflated from the guide
 * layout. No per-position data is bound, so every page is identical.
 */
package com.dorvino.pelvavik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.dorvino.pelvavik.R;

public class SamplePagerAdapter extends PagerAdapter {

    /**
     * Fixed at construction; addItem and removeItem only request a refresh and never change it.
     */
    private int mSize;

    public SamplePagerAdapter(Context context, int iSize) {
        mSize = iSize;
    }

    public void addItem() {
        notifyDataSetChanged();
    }

    public void removeItem() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mSize;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as its key, so identity comparison is
        // enough.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        ImageView imageView = (ImageView) LayoutInflater.from(container.getContext()).inflate(R.layout.view_iv_guide, null);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
