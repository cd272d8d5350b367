/*
 * Opens the order-submit page for products bought with a given coupon. pushActivity puts the
 * product list, a fixed intent_from_type of 3 and the coupon id into the Intent. onCreate sets the
 * site section to type 1 and the option section to type 3, binds both sections, and issues the
 * first order refresh with an empty success callback.
 */
package com.dorvino.pelvavik.ui.activity.order.submit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorvino.pelvavik.R;
import com.dalsaza.libs.core.frame.BaseFrameActivity;
import com.pelvavik.library.le_library.model.RefreshCartsInfo;
import com.pelvavik.library.le_library.ui.BaseActivity;

import java.io.Serializable;
import java.util.List;

public class OrderSubmitCouponActivity extends OrderSubmitBaseActivity {

    public static final String ORDER_SUBMIT_COUPON_PRODUCT = "order_submit_coupon_product";


    public static void pushActivity(Context context, List<RefreshCartsInfo> list, String couponId) {
        // The context must be a BaseActivity, or this cast throws ClassCastException.
        BaseFrameActivity activity = (BaseActivity) context;
        Intent intent = new Intent();
        intent.putExtra("product_list", (Serializable) list);
        intent.putExtra("intent_from_type", 3);
        intent.putExtra("BUNDLE_COUPON_ID", couponId);
        activity.pushActivity(OrderSubmitCouponActivity.class, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        siteOption.setIntentType(1);
        submitOrderOption.initView(findViewById(R.id.include_option), false);
        submitOrderOption.setIntentType(3);
        submitOrderProduct.initView(findViewById(R.id.include_product), false);

        RefreshOrderRequest(new FirstSuccessListener() {
            @Override
            public void onSuccess(String responseObject) {

            }
        });

    }


}
