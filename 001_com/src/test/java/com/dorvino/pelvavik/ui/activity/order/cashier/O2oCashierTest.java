package com.dorvino.pelvavik.ui.activity.order.cashier;

import android.app.Activity;
import android.widget.TextView;

import com.dorvino.pelvavik.CheckoutSession;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.StandIns;
import com.dorvino.pelvavik.busmodule.OrderBusManger;
import com.dorvino.pelvavik.o2o.ui.activity.order.O2oOrderDetailActivity;
import com.dorvino.pelvavik.o2o.ui.activity.order.O2oOrderSubmitActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.api.O2oOrderApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A service package ordered on the O2O submit page (opened as OrderBusManger.startOrderInfo opens it)
 * becomes an unpaid order on the server; OrderBusManger.submitOrder opens the O2O cashier with it, which shows the
 * amount. Alipay's stand-in answers "cancelled": 支付失败, the cashier stays, no success page opens, and the order
 * stays unpaid - its detail page still shows 待支付 with the pay button.
 */
@RunWith(RobolectricTestRunner.class)
public class O2oCashierTest {

    @Test
    public void orderedPackageIsShownAtTheCashierAndStaysUnpaid() throws Exception {
        CheckoutSession shop = CheckoutSession.start();
        // package 2001 of shop 1 (o2oorder.json): 宝宝游泳体验课（单次）, 98.00
        OrderBusManger.startOrderInfo(RuntimeEnvironment.getApplication(), 2001, 1, null);
        O2oOrderSubmitActivity submit = (O2oOrderSubmitActivity) StandIns.follow(5000);
        assertTrue(StandIns.await(10000, () -> "宝宝游泳体验课（单次）".equals(text(submit, R.id.tv_product_name))));
        assertEquals("1", text(submit, R.id.edit_count));
        submit.findViewById(R.id.bt_submit).performClick();

        O2oCashierActivity cashier = (O2oCashierActivity) StandIns.follow(10000);
        List<JsonObject> orders = O2oOrderApi.orders(shop.api.data, shop.user);
        assertEquals(1, orders.size());
        JsonObject order = orders.get(0);
        assertEquals("98.00", order.get("order_price").getAsString());
        assertTrue(StandIns.await(10000, () -> text(cashier, R.id.yuliu_net_ok_goods_price).contains("98")));

        // the Alipay stand-in's own answer: cancelled
        cashier.findViewById(R.id.relativelayout_cashier_zhifubao).performClick();
        assertTrue(StandIns.await(10000, () -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(cashier.isFinishing());
        assertNull(StandIns.follow(500));
        assertEquals(1, order.get("status").getAsInt());

        // the order's detail page (as the O2O order list opens it) still offers to pay it
        O2oOrderDetailActivity.invokeActivity(RuntimeEnvironment.getApplication(), order.get("order_id").getAsInt());
        Activity detail = StandIns.follow(5000);
        assertTrue(StandIns.await(10000, () -> "待支付".equals(text(detail, R.id.order_status))));
        assertEquals("宝宝游泳体验课（单次）", text(detail, R.id.goods_name));
        assertTrue(detail.findViewById(R.id.payment_button).isShown());
        shop.api.stop();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
