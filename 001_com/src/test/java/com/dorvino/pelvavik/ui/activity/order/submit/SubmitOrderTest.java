package com.dorvino.pelvavik.ui.activity.order.submit;

import android.app.Activity;
import android.view.View;

import com.dorvino.pelvavik.CheckoutSession;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.StandIns;
import com.dorvino.pelvavik.ui.activity.order.cashier.OrderCashierActivity;
import com.google.gson.JsonObject;
import com.pelvavik.library.le_library.model.OrderSubmitVo;
import com.pelvavik.library.le_library.model.RefreshCartsInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import stubs.api.ShopData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SubmitOrderTest {

    /**
     * Job 26: the submit page settles the chosen goods with the stand-in (order/anyOrderInfoNew) and
     * "立即下单" places the order (order/anySubmitOrderNew): the stand-in then holds one unpaid order of two
     * prices, and the app goes on to the cashier.
     */
    @Test
    public void submittingPlacesAnUnpaidOrderAndOpensTheCashier() throws Exception {
        CheckoutSession shop = CheckoutSession.start();
        shop.addAddress();
        RefreshCartsInfo line = new RefreshCartsInfo();
        line.sku = "100002";
        line.qty = 2;
        OrderSubmitActivity.pushActivity(RuntimeEnvironment.getApplication(), new OrderSubmitVo(false, 1, 0, Collections.singletonList(line)));
        Activity submit = StandIns.follow(5000);
        assertTrue(StandIns.await(10000, () -> submit.findViewById(R.id.ll_submit_order_layout).getVisibility() == View.VISIBLE));

        submit.findViewById(R.id.button_submit_order).performClick();
        Activity next = StandIns.follow(10000);

        assertTrue(String.valueOf(next), next instanceof OrderCashierActivity);
        List<JsonObject> orders = ShopData.of(shop.api.data.orders, shop.user);
        assertEquals(1, orders.size());
        assertEquals("unpaid", orders.get(0).get("status").getAsString());
        assertEquals(ShopData.money(2 * shop.price("100002")), orders.get(0).get("payable_amount").getAsString());
    }
}
