package com.dorvino.pelvavik.ui.shoppingcartref;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvino.pelvavik.CheckoutSession;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.StandIns;
import com.dorvino.pelvavik.ui.activity.MainActivity;
import com.dorvino.pelvavik.ui.activity.search.SearchActivity;
import com.dorvino.pelvavik.ui.fragment.shoppingcart.exchange.ExchangeProductActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CartPromotionTest {

    /**
     * Cart lines sit under the promotion they take part in (cartextra.json), its label telling how far it is
     * met; 修改促销 opens the promotion dialog, and another promotion chosen there (cartHandle/choosePromotion) moves the
     * line under that one. Its label opens the promotion's goods. A met 满赠 shows its gift, whose 选择赠品 opens the gifts; the one picked there is the gift the cart then shows, until its 删除.
     */
    @Test
    public void aLineChangesItsPromotionAndTheLabelOpensIt() throws Exception {
        CheckoutSession shop = CheckoutSession.start();
        shop.cart().lines.put("200001", new int[]{2, 1});
        MainActivity screen = (MainActivity) StandIns.startApp(System.out);
        StandIns.openTab(screen, 3);
        View root = screen.getWindow().getDecorView();
        final TextView[] gift = new TextView[1];
        assertTrue(StandIns.describe(screen), StandIns.await(10000, () -> (gift[0] = find(root, R.id.tv_promotion_content, "已满足「纸尿裤满2件赠湿巾」")) != null));
        // the met 满赠 shows its gift (two rows below: its line, then the gift); 选择赠品 opens the promotion's gifts
        RecyclerView list = (RecyclerView) row(gift[0]).getParent();
        list.scrollToPosition(list.getChildAdapterPosition(row(gift[0])) + 2);
        assertTrue(StandIns.describe(screen), StandIns.await(10000, () -> (gift[0] = find(root, R.id.tv_product_name, "闪 婴儿湿巾")) != null));
        row(gift[0]).findViewById(R.id.tv_edit_gift).performClick();
        Activity gifts = StandIns.follow(5000);
        assertTrue(String.valueOf(gifts), gifts instanceof ExchangeProductActivity);
        assertTrue(StandIns.describe(gifts), StandIns.await(10000, () -> find(gifts.getWindow().getDecorView(), View.NO_ID, "可选择赠品1件") != null
                && find(gifts.getWindow().getDecorView(), View.NO_ID, "婴儿湿巾") != null));
        // the second gift picked there is kept (cartHandle/chooseSku): back in the cart its line shows instead of the first
        final TextView[] second = new TextView[1];
        ((RecyclerView) gifts.findViewById(R.id.rcv_product_list)).scrollToPosition(1);
        assertTrue(StandIns.describe(gifts), StandIns.await(10000, () -> (second[0] = find(gifts.getWindow().getDecorView(), View.NO_ID, "宝宝棉柔巾")) != null));
        row(second[0]).findViewById(R.id.cb_check_button).performClick();
        find(gifts.getWindow().getDecorView(), View.NO_ID, "确定").performClick();
        shadowOf(screen).receiveResult(gifts.getIntent(), shadowOf(gifts).getResultCode(), shadowOf(gifts).getResultIntent());
        assertTrue(StandIns.await(10000, () -> shop.cart().gifts.containsKey(812)));
        // the cart pulls itself again: the gift picked shows at once, without leaving the tab
        assertTrue(StandIns.describe(screen), StandIns.await(10000, () -> find(root, R.id.tv_product_name, "闪 宝宝棉柔巾") != null));
        StandIns.openTab(screen, 0);
        StandIns.openTab(screen, 3);
        assertTrue(StandIns.describe(screen), StandIns.await(10000, () -> (gift[0] = find(root, R.id.tv_promotion_content, "已满足「纸尿裤满2件赠湿巾」")) != null));
        RecyclerView cart = (RecyclerView) row(gift[0]).getParent();
        cart.scrollToPosition(cart.getChildAdapterPosition(row(gift[0])) + 2);
        assertTrue(StandIns.describe(screen), StandIns.await(10000, () -> (second[0] = find(root, R.id.tv_product_name, "闪 宝宝棉柔巾")) != null));
        assertTrue(StandIns.describe(screen), find(root, R.id.tv_product_name, "闪 婴儿湿巾") == null);
        // 删除 on the gift line drops it (shoppingcart/removeGift): the promotion then gives none
        row(second[0]).findViewById(R.id.tv_delete).performClick();
        assertTrue(StandIns.await(10000, () -> shop.cart().gifts.get(812).isEmpty()));
        assertTrue(StandIns.describe(screen), StandIns.await(10000, () -> find(root, R.id.tv_product_name, "闪 宝宝棉柔巾") == null));
        cart.scrollToPosition(0);
        assertTrue(StandIns.await(5000, () -> cart.findViewHolderForAdapterPosition(0) != null));

        find(root, R.id.tv_change_promotion, "").performClick();
        assertTrue("no promotion dialog", StandIns.await(10000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), View.NO_ID, "纸尿裤满150减15").performClick();
        dialog.findViewById(R.id.btn_confirm).performClick();

        assertTrue(StandIns.await(10000, () -> shop.cart().lines.get("200001").length > 2));
        assertEquals(813, shop.cart().lines.get("200001")[2]);
        final TextView[] label = new TextView[1];
        assertTrue(StandIns.describe(screen), StandIns.await(10000, () -> (label[0] = find(root, R.id.tv_promotion_content, "已满足「纸尿裤满150减15」")) != null));

        row(label[0]).performClick();
        Activity next = StandIns.follow(5000);
        assertTrue(String.valueOf(next), next instanceof SearchActivity);
    }

    /** The list row holding v. */
    private static View row(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    private static TextView find(View v, int id, String text) {
        if (v instanceof TextView && (id == View.NO_ID || v.getId() == id) && v.isShown() && ((TextView) v).getText().toString().contains(text)) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = find(((ViewGroup) v).getChildAt(i), id, text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
