package com.dorvino.pelvavik.ui.activity.distribution;

import android.view.View;
import android.widget.TextView;

import com.dorvino.pelvavik.CheckoutSession;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.StandIns;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.api.ShopData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The distribution centre (opened by a link, no extras): its home recommends the products with the highest
 * commission, and its commission page shows the commission the shopper's orders earned.
 */
@RunWith(RobolectricTestRunner.class)
public class DistributionTest {

    @Test
    public void theDistributionCentreShowsTheCommissionOfTheShoppersOrders() throws Exception {
        CheckoutSession session = CheckoutSession.start();
        // a received order (its commission credited: 268.00 x 5% = 13.40) and a paid one (pending: 2 x 89.00 x 8% = 14.24)
        order(session, "SN100015001", "received", "100001", "有机婴儿奶粉 1段 800g", "268.00", 1);
        order(session, "SN100015002", "paid", "200001", "超薄纸尿裤 M码 60片", "89.00", 2);

        DistributionActivity screen = Robolectric.buildActivity(DistributionActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        // 每日推荐: the catalogue's highest commission first (有机婴儿奶粉 1段, 268.00 x 5%)
        assertTrue("home not shown: " + StandIns.describe(screen), StandIns.await(10000, () -> StandIns.texts(root).stream().anyMatch(t -> t.matches("1/\\d+"))));
        assertTrue(StandIns.describe(screen), StandIns.texts(root).contains("返佣 ¥13.40"));

        // the bottom commission flag: withdrawn 0.00, available = the credited 13.40
        screen.findViewById(R.id.iv_commission_flag).performClick();
        TextView available = screen.findViewById(R.id.textView_withdraw_balance);
        assertTrue("commission not shown: " + StandIns.describe(screen), StandIns.await(10000, () -> "13.40".equals(available.getText().toString())));
        assertEquals("0.00", ((TextView) screen.findViewById(R.id.textView_all_money)).getText().toString());
        assertEquals("0.00", ((TextView) screen.findViewById(R.id.textView_today_money)).getText().toString());
        // 待到账: the paid order with its pending commission
        assertTrue("pending order not listed: " + StandIns.describe(screen), StandIns.await(10000,
                () -> StandIns.texts(root).contains("订单编号：SN100015002") && StandIns.texts(root).contains("待收货")));
        session.api.stop();
    }

    private static void order(CheckoutSession session, String serial, String status, String sku, String name, String price, int qty) {
        JsonObject order = session.addUnpaidOrder(serial, ShopData.money(Double.parseDouble(price) * qty)), line = new JsonObject();
        order.addProperty("order_id", 5000 + Integer.parseInt(serial.substring(serial.length() - 1)));
        order.addProperty("status", status);
        line.addProperty("sku", sku);
        line.addProperty("qty", qty);
        line.addProperty("marketing_title", name);
        line.addProperty("sale_price", price);
        line.addProperty("img", "");
        JsonArray lines = new JsonArray();
        lines.add(line);
        order.add("products", lines);
    }
}
