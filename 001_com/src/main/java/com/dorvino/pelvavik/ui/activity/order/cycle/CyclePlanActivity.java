/*
 * Cycle-purchase plan screen; onLayoutInflate supplies 0 as its layout id.
 */
package com.dorvino.pelvavik.ui.activity.order.cycle;

import com.pelvavik.library.le_library.ui.BaseActivity;

/**
 * 周期购计划
 */
public class CyclePlanActivity extends BaseActivity {
    @Override
    protected int onLayoutInflate() {
        return 0;
    }
}
