/*
 * Pager adapter whose page titles come from a list given to setTitle. getPageTitle indexes that
 * list by position, so setTitle must be called first and the list must have one entry per page.
 */
package com.dorvino.pelvavik.ui.activity.distribution;

import androidx.fragment.app.FragmentManager;

import com.dalsaza.libs.core.frame.ViewPagerPublicAdapter;

import java.util.List;

/**
 * Description:我的佣金fragment的Pager的标题
 * <p>
 * Project: PelvaVikShop
 * </p>
 *
 */
public class CommissionPagerAdapter extends ViewPagerPublicAdapter {
    public CommissionPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    private List<String> titles;

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    public void setTitle(List<String> titles) {
        this.titles = titles;
    }
}
