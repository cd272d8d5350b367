package com.dorvino.pelvavik.ui.activity.order.submit;

import android.app.Activity;
import android.widget.TextView;

import com.dorvino.pelvavik.CheckoutSession;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.StandIns;
import com.dorvino.pelvavik.model.PreSellOrderParameterVo;
import com.dorvino.pelvavik.ui.activity.order.OrderPreListActivity;
import com.dorvino.pelvavik.ui.activity.order.cashier.OrderCashierActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubs.api.ShopData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PreSaleOrderTest {

    /**
     * A deposit pre-sale: the submit page opened as the pre-sale product page's "支付定金" does (pre-sale 301,
     * sku 100001, type 2) settles with the stand-in (preSaleOrder/preSaleOrderInfo) and shows the deposit to
     * pay; "提交订单" (preSaleOrder/anySubmitOrder) places an unpaid deposit order holding deposit and balance
     * (catalogue price less the deduction), the app goes on to the cashier, and the pre-sale order list shows it.
     */
    @Test
    public void submittingADepositPreSalePlacesTheOrderAndListsIt() throws Exception {
        CheckoutSession shop = CheckoutSession.start();
        shop.addAddress();
        OrderSubmitPreSellActivity.invokeActivity(RuntimeEnvironment.getApplication(), new PreSellOrderParameterVo(null, "100001", 1, 301, 2, null, null));
        Activity submit = StandIns.follow(5000);
        TextView pay = submit.findViewById(R.id.ordsub_tv_pay_money);
        assertTrue("not settled: " + StandIns.describe(submit), StandIns.await(10000, () -> pay.getText().toString().contains("50")));
        assertTrue(StandIns.texts(submit.getWindow().getDecorView()).toString(), StandIns.texts(submit.getWindow().getDecorView()).contains("小星"));

        submit.findViewById(R.id.ordsub_btn_sub_order).performClick();
        Activity next = StandIns.follow(10000);

        assertTrue(String.valueOf(next), next instanceof OrderCashierActivity);
        List<JsonObject> orders = ShopData.of(shop.api.data.orders, shop.user);
        assertEquals(1, orders.size());
        JsonObject o = orders.get(0);
        assertEquals("ym", o.get("ext_type").getAsString());
        assertEquals("unpaid", o.get("status").getAsString());
        assertEquals("50.00", o.get("payable_amount").getAsString());
        assertEquals(ShopData.money(shop.price("100001")), o.get("total_amount").getAsString());
        assertEquals(ShopData.money(shop.price("100001") - 80), o.get("balance_amount").getAsString());

        Activity list = Robolectric.buildActivity(OrderPreListActivity.class).setup().get();
        assertTrue("not listed: " + StandIns.describe(list), StandIns.await(10000,
                () -> StandIns.texts(list.getWindow().getDecorView()).toString().contains("有机婴儿奶粉 1段")));
        assertTrue(StandIns.describe(list), StandIns.texts(list.getWindow().getDecorView()).contains("待付款"));
    }
}
