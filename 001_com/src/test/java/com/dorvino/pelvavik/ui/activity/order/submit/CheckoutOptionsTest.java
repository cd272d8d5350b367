package com.dorvino.pelvavik.ui.activity.order.submit;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.dorvino.pelvavik.CheckoutSession;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.StandIns;
import com.dorvino.pelvavik.model.RefreshOrderInfo;
import com.dorvino.pelvavik.ui.activity.order.OrderInvoiceActivity;
import com.dorvino.pelvavik.ui.activity.order.OrderReceiveTimeActivity;
import com.dorvino.pelvavik.ui.fragment.order.ExchangeCouponListActivity;
import com.google.gson.JsonObject;
import com.pelvavik.library.le_library.config.LeSettingInfo;
import com.pelvavik.library.le_library.model.OrderSubmitVo;
import com.pelvavik.library.le_library.model.RefreshCartsInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.api.ShopData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the submit page adds to an order besides goods and coupons. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutOptionsTest {

    /** The submit page (haitao when sea) for qty of sku, shown once settled. */
    private static Activity submitPage(CheckoutSession shop, String sku, int qty, boolean sea) {
        shop.addAddress();
        RefreshCartsInfo line = new RefreshCartsInfo();
        line.sku = sku;
        line.qty = qty;
        OrderSubmitVo vo = new OrderSubmitVo(false, sea ? 6 : 1, 0, Collections.singletonList(line));
        if (sea) OrderSubmitSeaActivity.pushActivity(RuntimeEnvironment.getApplication(), vo);
        else OrderSubmitActivity.pushActivity(RuntimeEnvironment.getApplication(), vo);
        Activity submit = StandIns.follow(5000);
        assertTrue(StandIns.await(10000, () -> submit.findViewById(R.id.ll_submit_order_layout).getVisibility() == View.VISIBLE));
        return submit;
    }

    private static JsonObject submitted(CheckoutSession shop, Activity submit) {
        StandIns.settle(10000);
        submit.findViewById(R.id.button_submit_order).performClick();
        List<JsonObject> orders = ShopData.of(shop.api.data.orders, shop.user);
        assertTrue("no order placed: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), StandIns.await(10000, () -> orders.size() == 1));
        return orders.get(0);
    }

    /** A right card number and password (the app sends its MD5) pay part of the order; the total drops by the card. */
    @Test
    public void aGiftCardLowersTheTotal() throws Exception {
        CheckoutSession shop = CheckoutSession.start();
        Activity submit = submitPage(shop, "200001", 2, false);
        submit.findViewById(R.id.ordsub_rl_giftcard_unactived).performClick();
        Activity edit = StandIns.follow(5000);
        ((EditText) edit.findViewById(R.id.edittext_giftcard_num)).setText("8800000001");
        ((EditText) edit.findViewById(R.id.edittext_giftcard_pwd)).setText("123456");
        edit.findViewById(R.id.button_submit_giftcard).performClick();
        Activity confirm = StandIns.follow(10000);
        assertTrue("card refused", confirm != null);
        confirm.findViewById(R.id.button_submit_giftcard).performClick();
        String total = ShopData.money(2 * shop.price("200001") - 100);
        TextView pay = submit.findViewById(R.id.tv_pay_money);
        assertTrue(pay.getText().toString(), StandIns.await(10000, () -> pay.getText().toString().contains(total)));

        JsonObject o = submitted(shop, submit);
        assertEquals(total, o.get("payable_amount").getAsString());
        assertEquals("100.00", o.get("gift_card_amount").getAsString());
    }

    /**
     * 开具发票 on the invoice page with its content chosen from the setting's list goes with the order; 单位, with a
     * company title added and chosen, sends the company type as the order's invoice title.
     */
    @Test
    public void anInvoiceIsChosenAndSent() throws Exception {
        CheckoutSession shop = CheckoutSession.start();
        LeSettingInfo.get().init(RuntimeEnvironment.getApplication());
        assertTrue(StandIns.await(5000, () -> LeSettingInfo.setting.invoices != null));
        Activity submit = submitPage(shop, "100002", 1, false);
        submit.findViewById(R.id.ordsub_rl_invoice).performClick();
        ShadowActivity.IntentForResult started = shadowOf(submit).getNextStartedActivityForResult();
        Activity invoice = Robolectric.buildActivity(OrderInvoiceActivity.class, started.intent).setup().get();
        ((ViewGroup) invoice.findViewById(R.id.radiogroup_invoice_header)).getChildAt(1).performClick();
        ((ViewGroup) invoice.findViewById(R.id.radiogroup_invoice_content)).getChildAt(1).performClick();
        invoice.findViewById(R.id.radio_button_company).performClick();
        invoice.findViewById(R.id.group_invoice_select).performClick();
        ShadowActivity.IntentForResult listed = shadowOf(invoice).getNextStartedActivityForResult();
        Activity titles = Robolectric.buildActivity(com.dorvino.pelvavik.ui.activity.other.InvoiceListActivity.class, listed.intent).setup().get();
        titles.findViewById(R.id.tv_add_invoice).performClick();
        android.app.Dialog add = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.et_invoice_title)).setText("某某有限公司");
        ((EditText) add.findViewById(R.id.et_invoice_num)).setText("91110000000000000X");
        add.findViewById(R.id.tv_invoice_save).performClick();
        android.widget.ListView list = titles.findViewById(R.id.lv_invoice);
        assertTrue(StandIns.await(10000, () -> list.getAdapter().getCount() == 1));
        list.performItemClick(null, 0, 0);
        shadowOf(invoice).receiveResult(listed.intent, shadowOf(titles).getResultCode(), shadowOf(titles).getResultIntent());
        invoice.findViewById(R.id.button_submit_invoice).performClick();
        shadowOf(submit).receiveResult(started.intent, shadowOf(invoice).getResultCode(), shadowOf(invoice).getResultIntent());
        assertTrue(StandIns.texts(submit.getWindow().getDecorView()).toString().contains("电子-"));

        JsonObject o = submitted(shop, submit);
        assertEquals(LeSettingInfo.setting.invoices[1], o.get("invoice_contect").getAsString());
        assertTrue(o.get("invoice_type").getAsInt() > 0);
        assertEquals("单位", o.get("invoice_title").getAsString());
    }

    /** A receive time picked on the receive-time page (only workdays) goes with the order, not the any-day default. */
    @Test
    public void aChosenReceiveTimeIsSent() throws Exception {
        CheckoutSession shop = CheckoutSession.start();
        Activity submit = submitPage(shop, "100002", 1, false);
        ArrayList<RefreshOrderInfo.KeyValue> times = new ArrayList<>();
        for (String[] nv : new String[][]{{"工作日、双休日与节假日均可送货", "3"}, {"只工作日送货", "1"}}) {
            RefreshOrderInfo.KeyValue t = new RefreshOrderInfo.KeyValue();
            t.name = nv[0];
            t.value = nv[1];
            times.add(t);
        }
        Intent intent = new Intent().putExtra("choose_value", times.get(0).name).putExtra("receive_time", times);
        Activity picker = Robolectric.buildActivity(OrderReceiveTimeActivity.class, intent).setup().get();
        ((ListView) picker.findViewById(R.id.listview_receive_time)).performItemClick(null, 1, 1);

        assertEquals(1, submitted(shop, submit).get("ship_time_id").getAsInt());
    }

    /** The ship row's dialog offers store pick-up at a store holding the goods; chosen, the order is picked up there. */
    @Test
    public void storePickupIsChosenAndSent() throws Exception {
        CheckoutSession shop = CheckoutSession.start();
        Activity submit = submitPage(shop, "100002", 10, false);
        submit.findViewById(R.id.ll_ship_switch_layout).performClick();
        StandIns.await(500, () -> false);
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) submit).getSupportFragmentManager().findFragmentByTag("tag_order_ship_dialog_fragment");
        text(dialog.requireView(), "门店自提").performClick();
        dialog.requireView().findViewById(R.id.tv_submit).performClick();
        TextView name = submit.findViewById(R.id.tv_ship_name);
        assertTrue(StandIns.await(10000, () -> "门店自提".contentEquals(name.getText())));

        JsonObject o = submitted(shop, submit);
        assertEquals("mt", o.get("ship_method").getAsString());
        // only the stores with 10 of 100002 in stock offer pick-up (stores.json)
        assertEquals(4, o.get("shop_id").getAsInt());
    }

    /** The haitao submit page settles with the buyer's default real name, and the order keeps it. */
    @Test
    public void aHaitaoOrderKeepsTheRealName() throws Exception {
        CheckoutSession shop = CheckoutSession.start();
        Activity submit = submitPage(shop, "300001", 1, true);
        JsonObject o = submitted(shop, submit);
        assertEquals("71", o.get("real_name_id").getAsString());
        assertEquals(ShopData.money(shop.price("300001")), o.get("payable_amount").getAsString());
    }

    /**
     * The shopper's exchange coupon for goods of the order fills the 兑换券 row (已使用1张), which lists it; the order uses it up.
     * It is not offered among the coupons to choose too, so it comes off the payable once.
     */
    @Test
    public void anExchangeCouponForTheGoodsIsUsed() throws Exception {
        CheckoutSession shop = CheckoutSession.start();
        // the coupon the code XH2026GIFT gives (reviews.json): exchange promotion 901 of cartextra.json, for 200001 or 200002
        JsonObject k = new JsonObject();
        for (String[] kv : new String[][]{{"coupon_id", "70001"}, {"title", "兑换券满150减20"}, {"info", "全场通用"}, {"coupon_money", "20.00"},
                {"limited_amount", "150.00"}}) k.addProperty(kv[0], kv[1]);
        k.addProperty("promotion_id", 901);
        ShopData.of(shop.api.data.coupons, shop.user).add(k);
        // two packs (2 x 89.00) reach the coupon's 150.00
        Activity submit = submitPage(shop, "200001", 2, false);
        View row = submit.findViewById(R.id.ordsub_rl_exchange_coupons);
        TextView used = submit.findViewById(R.id.ordsub_tv_exchange_coupons_value);
        assertTrue(StandIns.describe(submit), row.getVisibility() == View.VISIBLE && "已使用1张".contentEquals(used.getText()));
        // it is not offered again among the coupons to choose (the shopper holds no other)
        assertEquals("无可用", ((TextView) submit.findViewById(R.id.ordsub_tv_coupons_status)).getText().toString());

        row.performClick();
        Activity list = StandIns.follow(5000);
        assertTrue(String.valueOf(list), list instanceof ExchangeCouponListActivity);
        assertTrue(StandIns.describe(list), StandIns.await(5000, () -> StandIns.texts(list.getWindow().getDecorView()).contains("超薄纸尿裤 M码 60片")));

        // the order pays less by the coupon's 20.00, and the coupon leaves the user's unused ones
        list.finish();
        assertEquals(ShopData.money(2 * shop.price("200001") - 20), submitted(shop, submit).get("payable_amount").getAsString());
        assertTrue(ShopData.of(shop.api.data.coupons, shop.user).isEmpty());
    }

    private static TextView text(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = text(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
