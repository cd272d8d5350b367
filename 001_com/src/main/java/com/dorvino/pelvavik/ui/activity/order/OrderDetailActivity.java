package com.dorvino.pelvavik.ui.activity.order;

import android.content.Context;
import android.content.Intent;

import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dorvino.pelvavik.ui.activity.order.orderdetail.OrderDetailActivityBackup;

/**
 * The order detail screen that the order list, OrderService and the coupon records open. Its body is
 * OrderDetailActivityBackup, the full copy written for the same extras (bundle_order_id, bundle_serial_num,
 * bundle_is_pay, bundle_source).
 */
public class OrderDetailActivity extends OrderDetailActivityBackup {

    public static void instance(Context context, int orderId, String serialNum, Boolean isPay, int orderSource) {
        Intent intent = new Intent();
        intent.putExtra(INTENT_ORDER_ID, orderId);
        intent.putExtra(INTENT_SERIAL_NUM, serialNum);
        intent.putExtra(INTENT_IS_PAY, isPay);
        intent.putExtra(INTENT_ORDER_SOURCE, orderSource);
        NavigationUtil.navigationTo(context, OrderDetailActivity.class, intent);
    }
}
