/*
 * Builds the normal order-submission screen on top of OrderSubmitBaseActivity. onCreate asks the
 * base class to refresh the order, and only when the first refresh succeeds does initTab build a
 * two-page pager. Its pages are an express-delivery fragment and a store self-pickup fragment, fed
 * from the base-class fields mShipTime, o2o_area_id, addressInfo and mShipMethods. isSupportO2o
 * decides whether the user may swipe between the pages.
 */
package com.dorvino.pelvavik.ui.activity.order;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.helper.CollectionHelper;
import com.dorvino.pelvavik.comm.view.ViewPagerIndicator;
import com.dorvino.pelvavik.comm.view.WrapContentHeightViewPager;
import com.dorvino.pelvavik.ui.fragment.order.OrderExpressFragment;
import com.dorvino.pelvavik.ui.fragment.order.OrderStoreSelfFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单提交页
 */
public class OrderSubmitActivity extends OrderSubmitBaseActivity {

    public NormalViewHolder normalViewHolder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The tab layout is built only inside this success callback, so the normal order layout is
        // made visible and filled only after the order data has loaded.
        RefreshOrderRequest(new FirstSuccessListener() {
            @Override
            public void onSuccess(String orderTips) {
                initTab(orderTips);

            }
        });
    }

    public void initTab(String orderTips) {
        normalViewHolder = new NormalViewHolder();
        normalViewHolder.normalOrderLayout = (LinearLayout) findViewById(R.id.normal_order_layout);
        normalViewHolder.normalOrderLayout.setVisibility(View.VISIBLE);

        normalViewHolder.mViewPager = (WrapContentHeightViewPager) findViewById(R.id.o2o_viewPager);
        normalViewHolder.mIndicator = (ViewPagerIndicator) findViewById(R.id.indicator);
        normalViewHolder.adverTextView = (TextView) findViewById(R.id.advertisement_textView);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) normalViewHolder.mIndicator.getLayoutParams();

        // Both margins are the same fraction of the screen width; with a 1080-pixel-wide screen,
        // (int)(1080 * 0.15384616f) gives 166 pixels on each side.
        layoutParams.leftMargin = (int) (getScreenWidth() * 0.15384616f);
        layoutParams.rightMargin = (int) (getScreenWidth() * 0.15384616f);
        normalViewHolder.mIndicator.setLayoutParams(layoutParams);

        // The order tips replace the advertisement text only when they are non-empty; otherwise
        // the layout's text stays.
        if (!TextUtils.isEmpty(orderTips)) {
            normalViewHolder.adverTextView.setText(orderTips);
        }

        /** 初始化Fragment */
        final List<Fragment> fragmentList = new ArrayList<Fragment>();

        // Order matters: index 0 is express delivery and index 1 is store self-pickup, and the
        // indicator titles from mShipMethods are matched to these pages by position.
        OrderExpressFragment expressFragment = OrderExpressFragment.newInstance(mShipTime, addressInfo);
        expressFragment.setNavigationController(navigationController);
        fragmentList.add(expressFragment);

        OrderStoreSelfFragment storeSelfFragment = OrderStoreSelfFragment.newInstance(o2o_area_id, addressInfo);
        storeSelfFragment.setNavigationController(navigationController);
        fragmentList.add(storeSelfFragment);

        FragmentPagerAdapter mFragmentPagerAdapter = new FragmentPagerAdapter(
                getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }
        };


        /**
         * 初始化指示器
         */
        normalViewHolder.mIndicator.setTabItemTitles(mShipMethods, new ViewPagerIndicator.OnTitleClickListener() {
            @Override
            public void onTitleClick(int position) {
                // Records the tap under the label "提交订单" with the name of the ship method at the
                // tapped position.
                CollectionHelper.get().countClick(OrderSubmitActivity.this, "提交订单", mShipMethods.get(position).name);
            }
        });
        normalViewHolder.mIndicator.setContext(this);

        /** 设置ViewPager适配器 */
        normalViewHolder.mViewPager.setAdapter(mFragmentPagerAdapter);

        // Without O2O support, swiping is turned off with setNoScroll(true), and the indicator is
        // told that O2O is unsupported.
        if (isSupportO2o) {
            normalViewHolder.mIndicator.setSupportO2o(true);
            normalViewHolder.mViewPager.setNoScroll(false);
        } else {
            normalViewHolder.mIndicator.setSupportO2o(false);
            normalViewHolder.mViewPager.setNoScroll(true);
        }
        // Binds the indicator to the pager and starts on page 0, the express-delivery fragment.
        normalViewHolder.mIndicator.setViewPager(normalViewHolder.mViewPager, 0, this);
    }

    public class NormalViewHolder {
        public LinearLayout normalOrderLayout;
        public ViewPagerIndicator mIndicator;
        public WrapContentHeightViewPager mViewPager;
        public TextView adverTextView;
    }
}
