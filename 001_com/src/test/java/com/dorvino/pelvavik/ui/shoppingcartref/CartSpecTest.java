package com.dorvino.pelvavik.ui.shoppingcartref;

import android.content.Intent;
import android.view.View;

import com.dorvino.pelvavik.CheckoutSession;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CartSpecTest {

    /**
     * From the cart: a line whose product has another spec (1段 / 2段 of the same formula) shows its spec; a tap
     * opens the spec dialog (product/getMeetProductImageColorsNew), and choosing the other spec swaps the line on the
     * server (shoppingcart/chageSpecification), quantity kept.
     */
    @Test
    public void anotherSpecIsChosenInTheCart() throws Exception {
        CheckoutSession shop = CheckoutSession.start();
        shop.cart().lines.put("100002", new int[]{3, 1});
        RootShoppingCartActivity screen = Robolectric.buildActivity(RootShoppingCartActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        final View[] spec = new View[1];
        assertTrue(StandIns.describe(screen), StandIns.await(10000, () -> (spec[0] = StandIns.find(root, R.id.tv_color_size, "2段")) != null));

        spec[0].performClick();
        assertTrue("no spec dialog", StandIns.pickSpec(screen, "1段"));

        boolean changed = StandIns.await(10000, () -> shop.cart().lines.containsKey("100001")
                && !shop.cart().lines.containsKey("100002"));
        assertTrue("cart: " + shop.cart().lines.keySet(), changed);
        assertEquals(3, shop.cart().lines.get("100001")[0]);
    }

    /** Opened for the store cart (extra "shop_type" 1), the cart is on its store tab: no 编辑 and no mall settlement bar. */
    @Test
    public void theStoreCartOpensOnItsTab() throws Exception {
        CheckoutSession shop = CheckoutSession.start();
        shop.cart().lines.put("100002", new int[]{3, 1});
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RootShoppingCartActivity.class).putExtra("shop_type", 1);
        RootShoppingCartActivity screen = Robolectric.buildActivity(RootShoppingCartActivity.class, intent).setup().get();
        View root = screen.getWindow().getDecorView();
        assertTrue(StandIns.describe(screen), StandIns.await(10000, () -> StandIns.find(root, R.id.tv_color_size, "2段") != null));

        assertFalse(StandIns.describe(screen), root.findViewById(R.id.tv_edit).isShown());
        assertFalse(StandIns.describe(screen), root.findViewById(R.id.ll_settlement).isShown());
    }
}
