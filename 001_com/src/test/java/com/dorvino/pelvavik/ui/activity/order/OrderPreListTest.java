package com.dorvino.pelvavik.ui.activity.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvino.pelvavik.CheckoutSession;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.StandIns;
import com.dorvino.pelvavik.ui.activity.order.orderdetail.NewPresellOrderDetailActivity;
import com.dorvino.pelvavik.ui.adapter.OrderListPreSellAdapter;
import com.dorvino.pelvavik.ui.fragment.order.OrderPreSellListFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.api.ShopData;

import java.util.List;

import static org.junit.Assert.assertTrue;

/** With a pre-sale order on file the order list shows the pre-sale entrance; it lists the order, whose detail opens. */
@RunWith(RobolectricTestRunner.class)
public class OrderPreListTest {

    /** The pre-sale entrance the order list has shown and set up (in its header, or in the empty list's notice), or null. */
    private static View entrance(View v) {
        if (v.getId() == R.id.pre_sale_entrance && v.getVisibility() == View.VISIBLE && v.hasOnClickListeners()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = entrance(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void thePreSaleEntranceListsTheOrderAndOpensItsDetail() throws Exception {
        CheckoutSession session = CheckoutSession.start();
        session.addAddress();
        // a deposit order of pre-sale 301 as pre-sale submission leaves it, the deposit not yet paid
        preSaleOrder(session, "50.00", "100001", "有机婴儿奶粉 1段 800g", "268.00", new String[][]{{"ext_type", "ym"}, {"stage", "deposit"},
                {"address_id", "1"}, {"total_amount", "268.00"}, {"deposit_amount", "50.00"}, {"balance_amount", "188.00"}, {"balance_start", "2026-12-01 00:00:00"}});

        Activity detail = detailOf("有机婴儿奶粉 1段 800g", "待付款");
        assertTrue(StandIns.describe(detail), StandIns.await(10000, () -> {
            List<String> shown = StandIns.texts(detail.getWindow().getDecorView());
            return shown.contains("有机婴儿奶粉 1段 800g") && shown.contains("待付定金");
        }));
        session.api.stop();
    }

    /** A full-payment pre-sale order not yet paid says 待付款 in its detail as in its list row. */
    @Test
    public void anUnpaidFullPaymentOrderIsToPayInItsDetail() throws Exception {
        CheckoutSession session = CheckoutSession.start();
        session.addAddress();
        // a full-payment order of pre-sale 302 as pre-sale submission leaves it, not yet paid
        preSaleOrder(session, "89.00", "200001", "超薄纸尿裤 M码 60片", "89.00", new String[][]{{"ext_type", "bm"}, {"stage", "full"},
                {"address_id", "1"}, {"total_amount", "89.00"}});

        Activity detail = detailOf("超薄纸尿裤 M码 60片", "待付款");
        assertTrue(StandIns.describe(detail), StandIns.await(10000, () -> {
            List<String> shown = StandIns.texts(detail.getWindow().getDecorView());
            return shown.contains("超薄纸尿裤 M码 60片") && shown.contains("待付款") && !shown.contains("待支付尾款");
        }));
        session.api.stop();
    }

    /** A paid full-payment pre-sale order shows 确认收货 in the pre-sale list; confirming there marks it received on the server. */
    @Test
    public void aPaidPreSaleOrderIsReceivedFromTheList() throws Exception {
        CheckoutSession session = CheckoutSession.start();
        session.addAddress();
        preSaleOrder(session, "89.00", "200001", "超薄纸尿裤 M码 60片", "89.00", new String[][]{{"ext_type", "bm"}, {"stage", "full"},
                {"status", "paid"}, {"address_id", "1"}, {"total_amount", "89.00"}});
        JsonObject o = ShopData.of(session.api.data.orders, session.user).get(0);

        Activity list = openPreList();
        View[] confirm = new View[1];
        assertTrue(StandIns.describe(list), StandIns.await(10000, () -> (confirm[0] = StandIns.find(list.findViewById(R.id.lv_order_list), R.id.bt_view, "确认收货")) != null));
        confirm[0].performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue("not received: " + o, StandIns.await(10000, () -> {
            synchronized (session.api.data) {
                return "received".equals(o.get("status").getAsString());
            }
        }));
        session.api.stop();
    }

    /** Once the server has no pre-sale order left, a pull to refresh empties the pre-sale list. */
    @Test
    public void aRefreshWithNoPreSaleOrdersLeftEmptiesTheList() throws Exception {
        CheckoutSession session = CheckoutSession.start();
        session.addAddress();
        preSaleOrder(session, "89.00", "200001", "超薄纸尿裤 M码 60片", "89.00", new String[][]{{"ext_type", "bm"}, {"stage", "full"},
                {"address_id", "1"}, {"total_amount", "89.00"}});
        Activity list = openPreList();
        RecyclerView rows = list.findViewById(R.id.lv_order_list);
        assertTrue(StandIns.describe(list), StandIns.await(10000, () -> StandIns.texts(rows).contains("超薄纸尿裤 M码 60片")));

        synchronized (session.api.data) {
            ShopData.of(session.api.data.orders, session.user).clear();
        }
        // what a pull does (PreSellPullListener.onPull): page 1 again
        OrderPreSellListFragment fragment = (OrderPreSellListFragment) ((FragmentActivity) list).getSupportFragmentManager().findFragmentById(R.id.frame_main);
        fragment.requestPreSellOrderList(1, (OrderListPreSellAdapter) rows.getAdapter());
        assertTrue(StandIns.describe(list), StandIns.await(10000, () -> rows.getAdapter().getItemCount() == 0));
        session.api.stop();
    }

    /** An unpaid pre-sale order of one line (sku, title, price) on file, with these fields. */
    private static void preSaleOrder(CheckoutSession session, String amount, String sku, String title, String price, String[][] fields) {
        JsonObject o = session.addUnpaidOrder("PS100015001", amount), line = new JsonObject();
        for (String[] kv : fields) o.addProperty(kv[0], kv[1]);
        line.addProperty("sku", sku);
        line.addProperty("qty", 1);
        line.addProperty("marketing_title", title);
        line.addProperty("sale_price", price);
        JsonArray lines = new JsonArray();
        lines.add(line);
        o.add("products", lines);
    }

    /** The order list's pre-sale entrance, opening the pre-sale list. */
    private static Activity openPreList() {
        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        View[] entrance = new View[1];
        assertTrue("no pre-sale entrance", StandIns.await(10000, () -> (entrance[0] = entrance(orders.getWindow().getDecorView())) != null));
        entrance[0].performClick();
        Activity list = StandIns.follow(10000);
        assertTrue(String.valueOf(list), list instanceof OrderPreListActivity);
        return list;
    }

    /** The order list's pre-sale entrance, then the row of the product (showing the status), then the detail it opens. */
    private static Activity detailOf(String title, String status) {
        Activity list = openPreList();
        RecyclerView rows = list.findViewById(R.id.lv_order_list);
        assertTrue(StandIns.describe(list), StandIns.await(10000, () -> StandIns.texts(rows).contains(title) && StandIns.texts(rows).contains(status)));
        for (int i = 0; i < rows.getChildCount(); i++) if (StandIns.texts(rows.getChildAt(i)).contains(title)) rows.getChildAt(i).performClick();

        Activity detail = StandIns.follow(10000);
        assertTrue(String.valueOf(detail), detail instanceof NewPresellOrderDetailActivity);
        return detail;
    }
}
