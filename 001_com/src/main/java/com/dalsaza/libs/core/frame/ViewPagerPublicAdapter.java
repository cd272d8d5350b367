package com.dalsaza.libs.core.frame;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of fragments, added in order with addFragment; all pages stay in memory.
 */
public class ViewPagerPublicAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();

    public ViewPagerPublicAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /** The page fragment's title (BaseFrameFragment.setTitle). */
    @Override
    public CharSequence getPageTitle(int position) {
        Fragment f = fragments.get(position);
        return f instanceof BaseFrameFragment ? ((BaseFrameFragment) f).getTitle() : null;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
