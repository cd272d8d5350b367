/*
 * Recipient-information region whose constructor and initView both have empty bodies.
 */
package com.dorvino.pelvavik.ui.activity.order.cycle;

import android.content.Context;
import android.view.View;

/**
 * 收件人信息区域
 */
public class CycleAddressArea {

    CycleAddressArea(Context context) {
    }

    public void initView(View rootView) {
    }
}
