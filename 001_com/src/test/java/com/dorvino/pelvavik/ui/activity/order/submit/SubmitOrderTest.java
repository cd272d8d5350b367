package com.dorvino.pelvavik.ui.activity.order.submit;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvino.pelvavik.CheckoutSession;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.StandIns;
import com.dorvino.pelvavik.comm.view.OrderSubmitShortageDialog;
import com.dorvino.pelvavik.model.response.OrderInvalidResponse;
import com.dorvino.pelvavik.ui.activity.order.cashier.OrderCashierActivity;
import com.dalsaza.libs.core.comm.bus.url.UrlParser;
import com.google.gson.JsonObject;
import com.pelvavik.library.le_library.model.OrderSubmitVo;
import com.pelvavik.library.le_library.model.RefreshCartsInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.api.ShopData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SubmitOrderTest {

    /**
     * The submit page settles the chosen goods with the stand-in (order/anyOrderInfoNew) and
     * "立即下单" places the order (order/anySubmitOrderNew): the stand-in then holds one unpaid order of two
     * prices, and the app goes on to the cashier. On a phone screen the address lies in the window and the coupon and
     * invoice rows have their height in the page's scrolling column.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void submittingPlacesAnUnpaidOrderAndOpensTheCashier() throws Exception {
        CheckoutSession shop = CheckoutSession.start();
        shop.addAddress();
        RefreshCartsInfo line = new RefreshCartsInfo();
        line.sku = "100002";
        line.qty = 2;
        OrderSubmitActivity.pushActivity(RuntimeEnvironment.getApplication(), new OrderSubmitVo(false, 1, 0, Collections.singletonList(line)));
        Activity submit = StandIns.follow(5000);
        assertTrue(StandIns.await(10000, () -> submit.findViewById(R.id.ll_submit_order_layout).getVisibility() == View.VISIBLE));
        StandIns.settle(10000);
        assertTrue(StandIns.describe(submit), submit.findViewById(R.id.cl_site_layout).getGlobalVisibleRect(new Rect())
                && submit.findViewById(R.id.ordsub_rl_coupons).getHeight() > 0 && submit.findViewById(R.id.ordsub_rl_invoice).getHeight() > 0);

        submit.findViewById(R.id.button_submit_order).performClick();
        Activity next = StandIns.follow(10000);

        assertTrue(String.valueOf(next), next instanceof OrderCashierActivity);
        List<JsonObject> orders = ShopData.of(shop.api.data.orders, shop.user);
        assertEquals(1, orders.size());
        assertEquals("unpaid", orders.get(0).get("status").getAsString());
        assertEquals(ShopData.money(2 * shop.price("100002")), orders.get(0).get("payable_amount").getAsString());
    }

    /**
     * A store sign-in order: the sign activity's confirm-order link opens the submit page for that activity
     * (signInOrder/signInOrderInfo), whose "立即下单" places the order of its goods (signInOrder/anySubmitSignOrder).
     */
    @Test
    public void aSignActivitysConfirmOrderLinkLoadsAndSubmits() throws Exception {
        CheckoutSession shop = CheckoutSession.start();
        shop.addAddress();
        // from the app's start (its main screen installs the order pages the link opens)
        Activity main = StandIns.startApp(System.out);
        StandIns.settle(10000);
        UrlParser.getInstance().parser(main, "pelvavik://action?action=exchange_pay&sku=700004&qty=1&signActivityID=41");
        Activity submit = StandIns.follow(5000);
        assertTrue(String.valueOf(submit), submit instanceof OrderSubmitActivity);
        assertTrue(StandIns.describe(submit), StandIns.await(10000, () -> submit.findViewById(R.id.ll_submit_order_layout).getVisibility() == View.VISIBLE));

        StandIns.settle(10000);
        submit.findViewById(R.id.button_submit_order).performClick();
        Activity next = StandIns.follow(10000);

        assertTrue(next + " " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), next instanceof OrderCashierActivity);
        List<JsonObject> orders = ShopData.of(shop.api.data.orders, shop.user);
        assertEquals(1, orders.size());
        assertEquals("700004", orders.get(0).getAsJsonArray("products").get(0).getAsJsonObject().get("sku").getAsString());
        assertEquals(ShopData.money(shop.price("700004")), orders.get(0).get("payable_amount").getAsString());
    }

    /**
     * Goods the address cannot receive: the shortage dialog (type 4) marks each such product "不支持配送"; the gift
     * that goes with them shows its "赠品" price and no such mark, also when it is scrolled into a row that showed
     * a product before.
     */
    @Test
    public void theShortageDialogMarksOnlyTheUndeliverableProducts() {
        List<OrderInvalidResponse.ErrorProduct> products = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            OrderInvalidResponse.ErrorProduct p = new OrderInvalidResponse.ErrorProduct();
            p.marketing_title = i < 4 ? "商品" + i : "赠品";
            p.product_type = i < 4 ? 0 : 1;
            p.sale_price = "10.00";
            p.type_desc = "不配送";
            p.qty = 1;
            products.add(p);
        }
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        OrderSubmitShortageDialog dialog = new OrderSubmitShortageDialog(page, products, 4);
        dialog.show();
        ListView list = dialog.findViewById(R.id.order_submit_product);
        shadowOf(Looper.getMainLooper()).idle();
        // scrolled down to the gift, as a finger does: the rows that leave the top are reused below
        for (int i = 0; i < 5; i++) list.scrollListBy(list.getHeight() / 2);
        shadowOf(Looper.getMainLooper()).idle();

        int shown = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            boolean gift = "赠品".contentEquals(((TextView) row.findViewById(R.id.tv_order_submit_product_name)).getText());
            TextView status = row.findViewById(R.id.tv_order_submit_product_status);
            assertEquals(gift ? "" : "不支持配送", status.getText().toString());
            if (gift) shown++;
        }
        assertEquals(1, shown);
    }
}
