package com.dorvino.pelvavik.ui.activity.order.cashier;

import android.content.Intent;
import android.view.ViewGroup;

import com.dorvino.pelvavik.CheckoutSession;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.StandIns;
import com.dorvino.pelvavik.model.ConfirmOrder;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CashierPayTest {

    /**
     * Paying an order with Alipay (the stand-in's default method) while the Alipay stand-in answers
     * "cancelled": the cashier says "待支付", stays open, opens no success page, and the order stays unpaid.
     */
    @Test
    public void cancelledAlipayShowsNotPaidAndLeavesTheOrderUnpaid() throws Exception {
        CheckoutSession shop = CheckoutSession.start();
        JsonObject order = shop.addUnpaidOrder("SN100015001", "268.00");
        ConfirmOrder confirm = new ConfirmOrder();
        confirm.serial_num = "SN100015001";
        confirm.payable_amount = "268.00";
        Intent intent = new Intent();
        intent.putExtra("confirm_order", confirm);
        OrderCashierActivity.push(RuntimeEnvironment.getApplication(), intent);
        OrderCashierActivity cashier = (OrderCashierActivity) StandIns.follow(5000);
        assertTrue(StandIns.await(10000, () -> ((ViewGroup) cashier.findViewById(R.id.ll_cashier_methods)).getChildCount() > 0));

        cashier.findViewById(R.id.tv_cashier_pay).performClick();

        assertTrue(StandIns.await(10000, () -> "待支付".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(cashier.isFinishing());
        assertNull(StandIns.follow(500));
        assertEquals("unpaid", order.get("status").getAsString());
    }
}
