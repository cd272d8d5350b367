/*
 * Drives the full-payment pre-sell screen. It inflates the full-payment address layout into a
 * caller's container, fills its name, phone and address fields, and relabels the host activity for
 * submitting the order. The constructor's cast ties it to OrderSubmitPreSellActivity.
 * setAddressInfo targets ids from that layout, so getAddressView should come first.
 */
package com.dorvino.pelvavik.ui.activity.order.submit.factory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.ui.activity.order.submit.OrderSubmitPreSellActivity;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.comm.view.ViewHelper;

/**
 * 全额购买地址
 */
public class FullModeMethod implements PreSellOrderMethod {
    private View fullAddressView;

    private final Context mContext;
    private final OrderSubmitPreSellActivity activity;


    public FullModeMethod(Context mContext) {
        super();
        this.mContext = mContext;
        this.activity = (OrderSubmitPreSellActivity) mContext;
    }

    @Override
    public View getAddressView(ViewGroup view) {
        fullAddressView = LayoutInflater.from(mContext)
                .inflate(R.layout.view_presell_full_address_layout, view, false);
        // inflate was given attachToRoot false, so adding here keeps the parent's layout params
        // while attaching exactly once.
        view.addView(fullAddressView);
        return fullAddressView;
    }

    @Override
    public void setAddressInfo(String addressUserName, String phone,
                               String addressString) {
        ViewHelper.get(mContext)
                .id(R.id.presell_user_name, R.id.presell_user_phone, R.id.presell_user_address)
                .text(addressUserName, phone, addressString);
    }


    @Override
    public void setDefaultLayout() {
        activity.navigationController.setTitle("提交订单");
        activity.subOrderButton.setText("提交订单");
        activity.textPreSellText.setText("应付金额：");
        // Sets the coupon row to 58dp and shows the hint, undoing the 42dp hidden state that
        // BalanceModeMethod applies.
        ViewGroup.LayoutParams params = activity.couponLayout.getLayoutParams();
        params.height = ViewUtil.dip2px(mContext, 58);
        activity.couponLayout.setLayoutParams(params);
        activity.couponHint.setVisibility(View.VISIBLE);
    }
}
