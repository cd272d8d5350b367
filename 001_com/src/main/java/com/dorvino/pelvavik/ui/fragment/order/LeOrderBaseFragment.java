/*
 * Hosts the order screen as a ViewPager of order-list tabs plus a final comment tab, with a title
 * indicator above it. Titles come from the order_list string array. Each title except the last
 * gets an OrderListFragment whose status is its index plus one, and the last title gets an
 * OrderCommentFragment. The starting tab comes from the activity intent, and page-view tracking
 * events are sent for tab 0 at start and whenever the page changes.
 */
package com.dorvino.pelvavik.ui.fragment.order;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.ui.fragment.order.comment.OrderCommentFragment;
import com.pelvavik.library.le_library.comm.collection.AppTrackHelper;
import com.pelvavik.library.le_library.comm.utils.NumberUtil;
import com.pelvavik.library.le_library.comm.view.ViewPagerRectIndicator;
import com.pelvavik.library.le_library.ui.BaseFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LeOrderBaseFragment extends BaseFragment {

    public static LeOrderBaseFragment newInstance() {
        LeOrderBaseFragment page = new LeOrderBaseFragment();
        return page;
    }


    @Override
    protected void onLazyCreate(View view) {
        super.onLazyCreate(view);
        navigationController.hideNavigationLine(true);

        ViewPagerRectIndicator viewPagerRectIndicator = (ViewPagerRectIndicator) findViewById(R.id.id_indicator);
        ViewPager viewPager = (ViewPager) findViewById(R.id.id_vp);
        // Keeps up to three pages on each side of the current one alive instead of destroying them
        // when they are swiped away.
        viewPager.setOffscreenPageLimit(3);

        final List<String> leTitles = Arrays.asList(getResources().getStringArray(R.array.order_list));

        List<BaseFragment> fragments = new ArrayList<>();

        // INTENT_SELECT_PAGE may arrive as an int or as a string. A missing or zero int falls
        // through to parsing the string, which defaults to 0.
        int selectPag = getActivity().getIntent().getIntExtra("INTENT_SELECT_PAGE", 0);

        if (selectPag == 0) {
            selectPag = NumberUtil.str2Int(getActivity().getIntent().getStringExtra("INTENT_SELECT_PAGE"), 0);
        }
        // A page-view event is sent here only when the screen starts on tab 0; page changes are
        // tracked through the indicator's onPageSelected callback.
        if (selectPag == 0) {

            AppTrackHelper.INSTANCE.onAppPageViewEvent(getActivity(), "乐友商品-" + leTitles.get(0));
        }
        // With five titles, this loop creates statuses 1 to 4 and leaves the fifth title for the
        // comment tab, so titles and fragments match by position.
        for (int i = 0; i < leTitles.size() - 1; i++) {
            OrderListFragment fragment = new OrderListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("status", i + 1);
            fragment.setArguments(bundle);
            fragment.setNavigationController(navigationController);
            fragments.add(fragment);
        }
        OrderCommentFragment orderCommentFragment = new OrderCommentFragment();
        orderCommentFragment.setNavigationController(navigationController);
        fragments.add(orderCommentFragment);

        OrderListFragmentPagerAdapter orderListFragmentPagerAdapter = new OrderListFragmentPagerAdapter(getChildFragmentManager());
        orderListFragmentPagerAdapter.setDate(fragments);
        viewPager.setAdapter(orderListFragmentPagerAdapter);
        viewPagerRectIndicator.setOnPageChangeListener(new ViewPagerRectIndicator.PageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // position indexes leTitles directly, which relies on the titles and the fragments
                // having the same order and count.
                AppTrackHelper.INSTANCE.onAppPageViewEvent(getActivity(), "乐友商品-" + leTitles.get(position));
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        viewPagerRectIndicator.setTabItemTitles(leTitles, new ViewPagerRectIndicator.OnTitleClickListener() {
            @Override
            public void onTitleClick(View v, int position) {

            }
        });

        // Binds the indicator to the pager and opens it on selectPag.
        viewPagerRectIndicator.setViewPager(viewPager, selectPag, getActivity());

    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_order_list;
    }

    // 我的订单适配器
    private class OrderListFragmentPagerAdapter extends FragmentPagerAdapter {

        private OrderListFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Set by setDate, which must be called before the pager calls getCount or getItem.
         */
        private List<BaseFragment> lists;

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance; FragmentPagerAdapter asks for it only when the
            // fragment manager holds no fragment for that position.
            return lists.get(position);
        }

        public void setDate(List<BaseFragment> dates) {
            this.lists = dates;
        }
    }


}
