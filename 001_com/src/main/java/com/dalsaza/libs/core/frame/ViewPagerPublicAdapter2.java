package com.dalsaza.libs.core.frame;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of fragments, added in order with addFragment; pages out of reach give up their state
 * holder's views (for many pages).
 */
public class ViewPagerPublicAdapter2 extends FragmentStatePagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();

    public ViewPagerPublicAdapter2(FragmentManager fm) {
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

    @Override
    public int getCount() {
        return fragments.size();
    }
}
