/*
 * Builds an order screen of swipeable list pages, one per title in a string array resource, with a
 * tab indicator above them. On lazy creation it reads the starting page from the host activity's
 * intent and creates one list fragment per title, tagged with its index. It then hands those
 * fragments to a pager adapter and links the indicator to the pager. Page selections are reported
 * to a tracking helper as a fixed prefix joined to the tab's title.
 */
package com.dorvino.pelvavik.ui.fragment.order;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.o2o.ui.fragment.O2oOrderListFragment;
import com.pelvavik.library.le_library.comm.collection.AppTrackHelper;
import com.pelvavik.library.le_library.comm.view.ViewPagerRectIndicator;
import com.pelvavik.library.le_library.ui.BaseFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class O2oOrderBaseFragment extends BaseFragment {

    ViewPagerRectIndicator mIndicator;

    ViewPager mViewPager;

    OrderListFragmentPagerAdapter adapter;

    public static O2oOrderBaseFragment newInstance() {
        O2oOrderBaseFragment fragment = new O2oOrderBaseFragment();
        return fragment;
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_order_list;
    }

    @Override
    protected void onLazyCreate(View view) {
        super.onLazyCreate(view);
        mIndicator = (ViewPagerRectIndicator) findViewById(R.id.id_indicator);
        mViewPager = (ViewPager) findViewById(R.id.id_vp);
        // Keeps up to five pages on each side of the current one attached, so swiping back does
        // not rebuild them.
        mViewPager.setOffscreenPageLimit(5);
        final List<String> o2oTitles = Arrays.asList(getResources().getStringArray(R.array.order_right_list));
        List<BaseFragment> fragments = new ArrayList<>();
        int selectPage = getActivity().getIntent().getIntExtra("INTENT_SELECT_PAGE", 0);
        // A string extra made only of digits overrides the int extra: for example "2" selects page
        // 2, while "-1" or an empty value leaves the int value, which defaults to 0.
        String selectPageStr = getActivity().getIntent().getStringExtra("INTENT_SELECT_PAGE");
        if (!TextUtils.isEmpty(selectPageStr) && selectPageStr.matches("[0-9]+")) {
            selectPage = Integer.parseInt(selectPageStr);
        }
        O2oOrderListFragment f;
        Bundle bundle;
        // Logs a view of the first tab only when it is the starting page; other starting pages are
        // not logged here.
        if (selectPage == 0)
            AppTrackHelper.INSTANCE.onAppPageViewEvent(getActivity(), "\u4eb2\u5b50\u670d\u52a1-" + o2oTitles.get(0));
        for (int i = 0; i < o2oTitles.size(); i++) {
            f = new O2oOrderListFragment();
            bundle = new Bundle();
            // Each page's status argument is its position, so the order of the titles array
            // decides which status each page lists.
            bundle.putInt("status", i);
            f.setArguments(bundle);
            f.setNavigationController(navigationController);
            fragments.add(f);
        }
        mIndicator.setVisibleTabCount(o2oTitles.size());
        adapter = new OrderListFragmentPagerAdapter(getChildFragmentManager());
        // The list must be set before setAdapter, because getCount reads it and would fail on
        // null.
        adapter.setDate(fragments);
        mViewPager.setAdapter(adapter);
        mIndicator.setOnPageChangeListener(new ViewPagerRectIndicator.PageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                AppTrackHelper.INSTANCE.onAppPageViewEvent(getActivity(), "\u4eb2\u5b50\u670d\u52a1-" + o2oTitles.get(position));
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mIndicator.setTabItemTitles(o2oTitles, new ViewPagerRectIndicator.OnTitleClickListener() {

            @Override
            public void onTitleClick(View v, int index) {

            }
        });
        // Attached last, once the adapter and titles are in place, so the pager opens at the
        // selected page.
        mIndicator.setViewPager(mViewPager, selectPage, getActivity());
    }

    private class OrderListFragmentPagerAdapter extends FragmentPagerAdapter {

        private List<BaseFragment> lists;

        public OrderListFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public OrderListFragmentPagerAdapter(FragmentManager fm, List<BaseFragment> lists) {
            super(fm);
            this.lists = lists;
        }

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public Fragment getItem(int position) {
            return lists.get(position);
        }

        /**
         * Stores the caller's list itself, so later changes to that list show through the adapter.
         */
        public void setDate(List<BaseFragment> fragment) {
            this.lists = fragment;
        }

    }

}
