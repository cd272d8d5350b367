package com.dorvino.pelvavik.busmodule;

import android.content.Context;
import android.content.Intent;

import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dorvino.pelvavik.o2o.ui.activity.order.O2oOrderSubmitActivity;
import com.dorvino.pelvavik.ui.activity.order.cashier.O2oCashierActivity;

/**
 * 到家（O2O）订单的页面入口：填写订单与去支付。
 */
public class OrderBusManger {

    /** 打开到家订单填写页；id 以字符串放入 Intent，O2oOrderSubmitActivity 再转回数字 */
    public static void startOrderInfo(Context context, int productId, int shopId, String staffId) {
        Intent intent = new Intent(context, O2oOrderSubmitActivity.class);
        intent.putExtra("INTENT_PRODUCT_ID_BUNDLE", String.valueOf(productId));
        intent.putExtra("INTENT_SHOP_ID_BUNDLE", String.valueOf(shopId));
        intent.putExtra("staff_id", staffId);
        NavigationUtil.navigationTo(context, intent);
    }

    /** 去支付：打开到家收银台 */
    public static void submitOrder(Context context, int orderId) {
        O2oCashierActivity.invokeActivity(context, String.valueOf(orderId));
    }
}
