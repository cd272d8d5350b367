package com.dorvino.pelvavik.ui.activity.sale;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvino.pelvavik.CheckoutSession;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.StandIns;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelvavik.library.le_library.model.OrderDetailProductVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * After-sale: for a received order, the order detail's "线上自助退货" opens the after-sale form for the product; the
 * shopper picks 退货退款 and a reason, writes a note and submits; the application's detail shows it (and withdraws it),
 * the 退货/售后 list shows it and its row opens the detail again.
 */
@RunWith(RobolectricTestRunner.class)
public class SaleAfterTest {

    @Test
    public void aReturnApplicationForAReceivedOrderIsListed() throws Exception {
        CheckoutSession session = CheckoutSession.start();
        session.addAddress();
        // a received order of two tins, as order submission and a confirmed receipt leave it
        JsonObject order = session.addUnpaidOrder("SN100015001", "536.00"), line = new JsonObject();
        order.addProperty("status", "received");
        order.addProperty("address_id", "1");
        line.addProperty("sku", "100001");
        line.addProperty("qty", 2);
        line.addProperty("marketing_title", "有机婴儿奶粉 1段 800g");
        line.addProperty("sale_price", "268.00");
        line.addProperty("img", "");
        JsonArray lines = new JsonArray();
        lines.add(line);
        order.add("products", lines);

        // OrderProductLayout.checkReturn for one product of a received order (order_status 3, receive_status true)
        OrderDetailProductVo product = new OrderDetailProductVo();
        product.sku = "100001";
        product.quantity = 2;
        product.sale_price = "268.00";
        ArrayList<OrderDetailProductVo> products = new ArrayList<>();
        products.add(product);
        SaleAfterEditActivity.push(RuntimeEnvironment.getApplication(), "3", SaleAfterEditActivity.TYPE_REFUND_SINGLE, "5001", products, true, "");
        Activity form = StandIns.follow(10000);
        assertTrue("no after-sale form", form instanceof SaleAfterEditActivity);
        TextView price = form.findViewById(R.id.tv_sale_price);
        assertTrue("no refund amount: " + StandIns.describe(form), StandIns.await(10000, () -> price.getText().toString().contains("536")));
        assertEquals("小星", ((EditText) form.findViewById(R.id.et_linkman)).getText().toString());
        // the form scrolls, so the quantity picker at its foot gets its height: one number at a time
        ViewGroup count = form.findViewById(R.id.view_select_count).findViewById(R.id.tv_count);
        assertTrue(count.getWidth() + "x" + count.getHeight(), count.getHeight() > 0 && count.getChildCount() == 1);

        form.findViewById(R.id.touch_sale_type).performClick();
        pick("退货退款");
        form.findViewById(R.id.group_sale_after_reason).performClick();
        pick("商品质量问题");
        ((EditText) form.findViewById(R.id.et_sale_desc)).setText("罐身凹陷");
        form.findViewById(R.id.btn_submit).performClick();

        // the form closes and the application's detail opens
        Activity detail = StandIns.follow(10000);
        assertTrue("no after-sale detail: " + StandIns.describe(form), detail instanceof SaleAfterNetDetailActivity);
        TextView status = detail.findViewById(R.id.tv_status), info = detail.findViewById(R.id.tv_refund_info);
        assertTrue(StandIns.describe(detail), StandIns.await(10000, () -> "待审核".equals(status.getText().toString())));
        assertTrue(StandIns.describe(detail), ((TextView) detail.findViewById(R.id.tv_refund_price)).getText().toString().contains("536"));
        String text = info.getText().toString();
        assertTrue(text, text.contains("售后类型：退货退款") && text.contains("退货原因：商品质量问题") && text.contains("退货说明：罐身凹陷"));
        assertTrue(form.isFinishing());
        // 撤销申请 on the detail: the application is withdrawn
        detail.findViewById(R.id.btn_cancel).performClick();
        assertTrue(StandIns.describe(detail), StandIns.await(10000, () -> "已撤销".equals(status.getText().toString())));

        // the personal centre's 退货/售后 lists it
        SaleAfterListActivity list = Robolectric.buildActivity(SaleAfterListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.lv_content);
        assertTrue(StandIns.describe(list), StandIns.await(10000, () -> StandIns.texts(rows).contains("有机婴儿奶粉 1段 800g")));
        assertTrue(StandIns.texts(rows).toString(), StandIns.texts(rows).toString().contains("已撤销  ¥536.00"));
        // a row opens the application's detail
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Activity opened = StandIns.follow(10000);
        assertTrue("the row opened nothing", opened instanceof SaleAfterNetDetailActivity);
        TextView openedStatus = opened.findViewById(R.id.tv_status);
        assertTrue(StandIns.describe(opened), StandIns.await(10000, () -> "已撤销".equals(openedStatus.getText().toString())));
        session.api.stop();
    }

    /** Clicks the row with this text in the bottom choice dialog. */
    private static void pick(String item) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no choice dialog", d);
        View row = find(d.getWindow().getDecorView(), item);
        assertNotNull(item + " not offered: " + StandIns.texts(d.getWindow().getDecorView()), row);
        row.performClick();
        StandIns.await(300, () -> false);
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().endsWith(text)) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
