package com.dorvino.pelvavik.ui.activity.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import com.dorvino.pelvavik.CheckoutSession;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.StandIns;
import com.dorvino.pelvavik.ui.activity.order.cycle.CycleOrderDetailActivity;
import com.dorvino.pelvavik.ui.activity.order.orderdetail.OrderDetailActivityBackup;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A paid order lists its products and 确认收货 there marks it received on the server; an unpaid order
 * is cancelled from its detail; a paid order's logistics row opens its parcels and their traces.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

    /** An order of the shopper with one line per sku, as order submission leaves it. */
    private static JsonObject order(CheckoutSession session, String serial, String status, String... skus) {
        JsonObject o = session.addUnpaidOrder(serial, "0.00");
        o.addProperty("status", status);
        JsonArray lines = new JsonArray();
        for (String sku : skus) {
            JsonObject line = new JsonObject();
            line.addProperty("sku", sku);
            line.addProperty("qty", 1);
            line.add("sale_price", session.api.data.product(sku).get("price"));
            lines.add(line);
        }
        o.add("products", lines);
        return o;
    }

    /** The detail's bottom button with this text, once the detail is loaded (null if none). */
    private static Button operation(Activity detail, String text) {
        ViewGroup bar = detail.findViewById(R.id.ll_operation_layout);
        StandIns.await(10000, () -> bar.getChildCount() > 0);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (text.equals(((Button) bar.getChildAt(i)).getText().toString())) return (Button) bar.getChildAt(i);
        }
        return null;
    }

    @Test
    public void aPaidOrderListsItsProductsAndItsReceiptIsConfirmed() throws Exception {
        CheckoutSession session = CheckoutSession.start();
        JsonObject o = order(session, "SN100017001", "paid", "100001", "100002");
        // what a row of the order list opens
        OrderDetailActivity.instance(RuntimeEnvironment.getApplication(), 5001, "SN100017001", true, 0);
        Activity detail = StandIns.follow(5000);
        String first = session.api.data.product("100001").get("name").getAsString(), second = session.api.data.product("100002").get("name").getAsString();
        assertTrue(StandIns.describe(detail), StandIns.await(10000, () -> {
            View products = detail.findViewById(R.id.layout_order_detail_product_list);
            return products != null && StandIns.texts(products).contains(first) && StandIns.texts(products).contains(second);
        }));

        ViewGroup operations = detail.findViewById(R.id.ll_operation_layout);
        operations.findViewWithTag("0007").performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue("not received: " + o, StandIns.await(10000, () -> {
            synchronized (session.api.data) {
                return "received".equals(o.get("status").getAsString());
            }
        }));
        session.api.stop();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anUnpaidOrderIsCancelledFromItsDetail() throws Exception {
        CheckoutSession session = CheckoutSession.start();
        JsonObject o = order(session, "SN300001", "unpaid", "200001");
        // as the order list opens an unpaid order: by its serial
        OrderDetailActivity.instance(RuntimeEnvironment.getApplication(), 5001, "SN300001", false, 0);
        Activity detail = StandIns.follow(10000);
        Button cancel = operation(detail, "取消订单");
        assertTrue(StandIns.describe(detail), cancel != null);
        // on a phone screen the operation bar's buttons get their height below the order's list
        assertTrue(cancel.getWidth() + "x" + cancel.getHeight(), StandIns.await(3000, () -> cancel.getHeight() > 0));
        cancel.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(StandIns.describe(detail), StandIns.await(10000, () -> StandIns.texts(detail.getWindow().getDecorView()).contains("已取消")));
        synchronized (session.api.data) {
            assertEquals("cancelled", o.get("status").getAsString());
        }
        session.api.stop();
    }

    @Test
    public void aPaidOrdersLogisticsRowOpensItsParcels() throws Exception {
        CheckoutSession session = CheckoutSession.start();
        // a tin and a pack of nappies: two warehouses, two parcels
        order(session, "SN300002", "paid", "100001", "200001");
        OrderDetailActivity.instance(RuntimeEnvironment.getApplication(), 5001, "SN300002", true, 0);
        Activity detail = StandIns.follow(10000);
        assertTrue(StandIns.describe(detail), StandIns.await(10000, () -> {
            View logistics = detail.findViewById(R.id.relativelayout_logistics_detail);
            return logistics != null && logistics.isShown();
        }));
        detail.findViewById(R.id.relativelayout_logistics_detail).performClick();

        Activity parcels = StandIns.follow(10000);
        assertTrue(String.valueOf(parcels), parcels instanceof ExpressPackageListActivity);
        ListView list = parcels.findViewById(R.id.listview_express_package);
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Activity trace = StandIns.follow(10000);
        assertTrue(String.valueOf(trace), trace instanceof ExpressDetailActivity);
        ListView steps = trace.findViewById(R.id.listview_express);
        assertTrue(StandIns.describe(trace), steps.getAdapter().getCount() > 0 && StandIns.texts(trace.getWindow().getDecorView()).toString().contains("运单号："));
        session.api.stop();
    }

    /** The cycle-purchase detail asks the server for the order it was opened for, which is on file, and fills its cycle grid. */
    @Test
    public void theCycleOrderDetailLoadsTheOrderItWasOpenedFor() throws Exception {
        CheckoutSession session = CheckoutSession.start();
        order(session, "SN300003", "paid", "100001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CycleOrderDetailActivity.class);
        intent.putExtra(OrderDetailActivityBackup.INTENT_SERIAL_NUM, "SN300003");
        Activity detail = Robolectric.buildActivity(CycleOrderDetailActivity.class, intent).setup().get();
        GridView cycle = detail.findViewById(R.id.gridView_cycle_order);
        assertTrue(StandIns.describe(detail), StandIns.await(10000, () -> cycle.getAdapter().getCount() > 0));
        session.api.stop();
    }
}
