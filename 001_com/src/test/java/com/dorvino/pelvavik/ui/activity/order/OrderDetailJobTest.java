package com.dorvino.pelvavik.ui.activity.order;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import com.dorvino.pelvavik.CheckoutSession;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.StandIns;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 37, order detail: a paid order lists its products, and 确认收货 there marks it received on the server. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailJobTest {

    @Test
    public void aPaidOrderListsItsProductsAndItsReceiptIsConfirmed() throws Exception {
        CheckoutSession session = CheckoutSession.start();
        JsonObject order = session.addUnpaidOrder("SN100017001", "526.00");
        order.addProperty("status", "paid");
        JsonArray lines = new JsonArray();
        for (String sku : new String[]{"100001", "100002"}) {
            JsonObject line = new JsonObject();
            line.addProperty("sku", sku);
            line.addProperty("qty", 1);
            line.addProperty("sale_price", "263.00");
            lines.add(line);
        }
        order.add("products", lines);

        // what a row of the order list opens
        OrderDetailActivity.instance(RuntimeEnvironment.getApplication(), 5001, "SN100017001", true, 0);
        OrderDetailActivity detail = (OrderDetailActivity) StandIns.follow(5000);
        String first = session.api.data.product("100001").get("name").getAsString(), second = session.api.data.product("100002").get("name").getAsString();
        assertTrue(StandIns.describe(detail), StandIns.await(10000, () -> {
            View products = detail.findViewById(R.id.layout_order_detail_product_list);
            return products != null && StandIns.texts(products).contains(first) && StandIns.texts(products).contains(second);
        }));

        ViewGroup operations = detail.findViewById(R.id.ll_operation_layout);
        operations.findViewWithTag("0007").performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue("not received: " + order, StandIns.await(10000, () -> {
            synchronized (session.api.data) {
                return "received".equals(order.get("status").getAsString());
            }
        }));
        session.api.stop();
    }
}
