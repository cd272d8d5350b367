/*
 * Shows the pre-sale order list. It titles the bar, gives the navigation controller to an
 * OrderPreSellListFragment and loads that fragment as the root of frame_main in the base fragment
 * layout.
 */
package com.dorvino.pelvavik.ui.activity.order;

import android.os.Bundle;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.ui.fragment.order.OrderPreSellListFragment;
import com.pelvavik.library.le_library.ui.BaseActivity;

public class OrderPreListActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        navigationController.setTitle("预售订单");

        OrderPreSellListFragment preSellListFragment = new OrderPreSellListFragment();
        preSellListFragment.setNavigationController(navigationController);
        mDelegate.loadRootFragment(R.id.frame_main, preSellListFragment, false, false);
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_fragment_base_layout;
    }
}
