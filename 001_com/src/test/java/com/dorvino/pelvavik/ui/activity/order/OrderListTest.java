package com.dorvino.pelvavik.ui.activity.order;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvino.pelvavik.CheckoutSession;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.StandIns;
import com.dorvino.pelvavik.model.OrderDefaultItemVo;
import com.dorvino.pelvavik.model.response.PosOrderVo;
import com.dorvino.pelvavik.ui.activity.order.pos.PosOrderDetailActivity;
import com.dorvino.pelvavik.ui.activity.order.pos.PosOrderListAdapter;
import com.dorvino.pelvavik.ui.activity.order.pos.PosOrderListFragment;
import com.dorvino.pelvavik.ui.fragment.order.LeOrderBaseFragment;
import com.dorvino.pelvavik.ui.fragment.order.OrderListFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * My orders: the personal centre's "all orders" opens the order list with the shopper's orders; the 待付款 tab keeps the unpaid ones;
 * the 门店订单 tab lists the shopper's store purchases, one opening its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {

    @Test
    public void theShoppersOrdersAreListedByStatusTab() throws Exception {
        CheckoutSession session = CheckoutSession.start();
        // two orders as order submission leaves them, the second one since paid
        order(session, "SN100015001", "100001", "有机婴儿奶粉 1段 800g", "268.00");
        order(session, "SN100015002", "100002", "有机婴儿奶粉 2段 800g", "258.00").addProperty("status", "paid");

        // the personal centre's "all orders" starts OrderListActivity without extras: the 全部 tab
        OrderListActivity screen = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        ListView all = list(screen, 1);
        assertTrue("no order listed", awaitRows(all, 2));
        OrderDefaultItemVo paid = row(all, 0), unpaid = row(all, 1);
        assertEquals("SN100015002", paid.serial_num);
        assertEquals("待收货", paid.status_desc);
        assertEquals("有机婴儿奶粉 2段 800g", paid.products.get(0).product_name);
        assertEquals("SN100015001", unpaid.serial_num);
        assertEquals("待付款", unpaid.status_desc);
        assertEquals("有机婴儿奶粉 1段 800g", unpaid.products.get(0).product_name);
        assertEquals("268.00", unpaid.orders_total_fee);
        assertTrue(String.valueOf(unpaid.operations), unpaid.operations.contains("0001"));
        assertTrue("rows not drawn: " + StandIns.texts(all), StandIns.await(5000, () -> StandIns.texts(all).contains("待收货") && StandIns.texts(all).contains("确认收货")));

        // a click on the 待付款 tab title: only the unpaid order
        ViewGroup titles = screen.findViewById(R.id.id_indicator);
        titles.getChildAt(1).performClick();
        ListView toPay = list(screen, 2);
        assertTrue("no unpaid order listed", awaitRows(toPay, 1));
        StandIns.await(1000, () -> false);
        assertEquals(1, items(toPay));
        assertEquals("SN100015001", row(toPay, 0).serial_num);
        session.api.stop();
    }

    @Test
    public void deletingAFinishedOrderLeavesTheOthersListed() throws Exception {
        CheckoutSession session = CheckoutSession.start();
        order(session, "SN100016001", "100001", "有机婴儿奶粉 1段 800g", "268.00").addProperty("status", "received");
        order(session, "SN100016002", "100002", "有机婴儿奶粉 2段 800g", "258.00").addProperty("status", "received");
        order(session, "SN100016003", "100001", "有机婴儿奶粉 1段 800g", "268.00");

        OrderListActivity screen = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        ListView all = list(screen, 1);
        assertTrue("no order listed", awaitRows(all, 3));
        // 删除订单 on the second row (the newest received order), then 确认
        assertEquals("SN100016002", row(all, 1).serial_num);
        int position = all.getHeaderViewsCount() + 1;
        button(all.getAdapter().getView(position, null, all), "删除订单").performClick();
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();

        assertTrue("rows: " + items(all), StandIns.await(10000, () -> items(all) == 2));
        assertEquals("SN100016003", row(all, 0).serial_num);
        assertEquals("SN100016001", row(all, 1).serial_num);
        session.api.stop();
    }

    @Test
    public void theStoreOrdersTabListsTheStorePurchasesAndOneOpensItsDetail() throws Exception {
        CheckoutSession session = CheckoutSession.start();
        OrderListActivity screen = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        screen.findViewById(R.id.title_right_button).performClick();
        RecyclerView[] list = new RecyclerView[1];
        assertTrue("no store orders: " + StandIns.describe(screen), StandIns.await(10000, () -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f instanceof PosOrderListFragment && f.getView() != null) list[0] = f.getView().findViewById(R.id.rv_content);
            }
            return list[0] != null && list[0].getAdapter() instanceof PosOrderListAdapter && ((PosOrderListAdapter) list[0].getAdapter()).getData().size() == 2;
        }));
        // the newest purchase first: 宝宝护臀膏 36.00 and 3 x 宝宝棉柔巾 19.90 at the 望京 store
        PosOrderVo newest = ((PosOrderListAdapter) list[0].getAdapter()).getData().get(0);
        assertEquals(Integer.valueOf(880207), newest.getOrder_id());
        assertEquals("95.70", newest.getShow_sale_amount());
        assertEquals(Integer.valueOf(4), newest.getSale_number());
        assertEquals("宝宝护臀膏 30g", newest.getReceipt_product_vos().get(0).product_name);

        list[0].scrollToPosition(1);
        assertTrue("rows not laid out", StandIns.await(5000, () -> list[0].findViewHolderForAdapterPosition(1) != null));
        list[0].findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity detail = StandIns.follow(10000);
        assertTrue(String.valueOf(detail), detail instanceof PosOrderDetailActivity);
        TextView paid = detail.findViewById(R.id.tv_pay_price);
        assertTrue(StandIns.describe(detail), StandIns.await(10000, () -> "实付金额：426.00".equals(paid.getText().toString())));
        assertEquals("门店：星禾旗舰店", ((TextView) detail.findViewById(R.id.tv_shop_name)).getText().toString());
        assertEquals("优惠金额：20.00", ((TextView) detail.findViewById(R.id.tv_discount_price)).getText().toString());
        session.api.stop();
    }

    /** The button with this text in a row, or null. */
    private static android.widget.Button button(android.view.View v, String text) {
        if (v instanceof android.widget.Button && text.equals(((android.widget.Button) v).getText().toString())) return (android.widget.Button) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                android.widget.Button b = button(((ViewGroup) v).getChildAt(i), text);
                if (b != null) return b;
            }
        }
        return null;
    }

    private static JsonObject order(CheckoutSession session, String serial, String sku, String name, String price) {
        JsonObject order = session.addUnpaidOrder(serial, price), line = new JsonObject();
        order.addProperty("order_id", 5000 + Integer.parseInt(serial.substring(serial.length() - 1)));
        line.addProperty("sku", sku);
        line.addProperty("qty", 1);
        line.addProperty("marketing_title", name);
        line.addProperty("sale_price", price);
        line.addProperty("img", "");
        JsonArray lines = new JsonArray();
        lines.add(line);
        order.add("products", lines);
        return order;
    }

    /** The list of the order tab with this status (1 全部, 2 待付款, 3 待收货, 4 待评价). */
    private static ListView list(OrderListActivity screen, int status) {
        final ListView[] found = new ListView[1];
        StandIns.await(10000, () -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (!(f instanceof LeOrderBaseFragment)) continue;
                for (Fragment tab : f.getChildFragmentManager().getFragments()) {
                    if (tab instanceof OrderListFragment && tab.getArguments().getInt("status") == status && tab.getView() != null) {
                        found[0] = tab.getView().findViewById(R.id.lv_order_list);
                    }
                }
            }
            return found[0] != null;
        });
        assertTrue("no order list " + status + ": " + StandIns.describe(screen), found[0] != null);
        return found[0];
    }

    private static boolean awaitRows(ListView list, int count) {
        return StandIns.await(10000, () -> items(list) >= count);
    }

    private static OrderDefaultItemVo row(ListView list, int i) {
        return (OrderDefaultItemVo) list.getAdapter().getItem(list.getHeaderViewsCount() + i);
    }

    private static int items(ListView list) {
        ListAdapter a = list.getAdapter();
        return a == null ? 0 : a.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
