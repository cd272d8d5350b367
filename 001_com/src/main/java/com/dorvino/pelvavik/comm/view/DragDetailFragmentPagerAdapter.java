package com.dorvino.pelvavik.comm.view;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * DragScrollDetailsLayout 下半部分里的 ViewPager 用的 adapter：记住当前页的 Fragment，
 * 让布局只看当前页是否还能向上滚动。
 */
public abstract class DragDetailFragmentPagerAdapter extends FragmentPagerAdapter {

    private Fragment currentFragment;

    public DragDetailFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        currentFragment = (Fragment) object;
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }
}
