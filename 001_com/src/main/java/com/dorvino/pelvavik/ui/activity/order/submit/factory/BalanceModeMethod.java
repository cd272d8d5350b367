/*
 * Drives the balance-payment pre-sell screen. It inflates the balance address layout into a
 * container the caller supplies, fills its name, phone and address fields, and relabels the host
 * activity's title, button and amount prompt. setAddressInfo writes to ids from that layout, so
 * getAddressView should run first.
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
 * 尾款地址
 */
public class BalanceModeMethod implements PreSellOrderMethod {

    private final Context mContext;
    private final OrderSubmitPreSellActivity activity;

    View balanceAddressView;


    public BalanceModeMethod(Context mContext) {
        this.mContext = mContext;

        // The cast throws ClassCastException unless the context is an OrderSubmitPreSellActivity,
        // whose public views setDefaultLayout edits.
        this.activity = (OrderSubmitPreSellActivity) mContext;
    }

    @Override
    public View getAddressView(ViewGroup view) {

        balanceAddressView = LayoutInflater.from(mContext)
                .inflate(R.layout.view_presell_balance_address_layout, view, false);
        // Inflating with the parent but attachToRoot false applies the parent's layout params, so
        // the view must be added explicitly here.
        view.addView(balanceAddressView);
        return balanceAddressView;
    }

    @Override
    public void setAddressInfo(String addressUserName, String phone,
                               String addressString) {
        ViewHelper.get(mContext)
                .id(R.id.express_user_name, R.id.express_user_phone, R.id.express_user_address)
                .text(addressUserName, phone, addressString);
    }

    @Override
    public void setDefaultLayout() {
        activity.navigationController.setTitle("支付尾款");
        activity.subOrderButton.setText("支付尾款");
        activity.textPreSellText.setText("应付尾款：");
        // Hides the coupon hint and shrinks the coupon row to 42dp. FullModeMethod sets 58dp with
        // the hint shown, so each mode overrides the other's setting.
        activity.couponHint.setVisibility(View.GONE);
        ViewGroup.LayoutParams params = activity.couponLayout.getLayoutParams();
        params.height = ViewUtil.dip2px(mContext, 42);
        activity.couponLayout.setLayoutParams(params);

    }
}
