/*
 * Hosts a SelectCouponFragment as the page's only content. The title is cleared, and the fragment
 * is given this activity's navigationController before it is loaded into linearLayout_root of the
 * layout returned by onLayoutInflate.
 */
package com.dorvino.pelvavik.ui.activity.order.submit;

import android.os.Bundle;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.ui.fragment.order.SelectCouponFragment;
import com.dalsaza.libs.core.frame.BaseFrameFragment;
import com.pelvavik.library.le_library.ui.BaseActivity;

/**
 * 查看优惠券列表
 */
public class BrowseExchangeCouponActivity extends BaseActivity {
    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_browse_exchange_coupon;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationController.setTitle("");
        BaseFrameFragment contentFragment = new SelectCouponFragment();
        contentFragment.setNavigationController(navigationController);
        loadRootFragment(R.id.linearLayout_root, contentFragment);
    }
}
