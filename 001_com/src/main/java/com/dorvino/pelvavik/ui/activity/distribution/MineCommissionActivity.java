/*
 * Commission screen with a fixed title and a right button that opens CommissionDetailActivity. Its
 * content is a CommissionFragment loaded into the root container, and the fragment shares the
 * activity's navigation controller so it can drive the same title bar.
 */
package com.dorvino.pelvavik.ui.activity.distribution;

import android.os.Bundle;
import android.view.View;

import com.dorvino.pelvavik.R;
import com.pelvavik.library.le_library.ui.BaseActivity;

/**
 * Description:我的佣金
 * <p>
 * Project: PelvaVikShop
 * </p>
 *
 */
public class MineCommissionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationController.setTitle("我的佣金");
        navigationController.setRightButton("佣金明细", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushActivity(CommissionDetailActivity.class);
            }
        });
        CommissionFragment commissionFragment = new CommissionFragment();
        // The controller is handed over before the fragment is loaded, so it is set by the time
        // the fragment starts.
        commissionFragment.setNavigationController(navigationController);
        loadRootFragment(R.id.linearLayout_fragment_root, commissionFragment);
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_mine_commission;
    }
}
