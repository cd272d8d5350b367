package com.dorvino.pelvavik.ui.shoppingcartref;

import com.dorvino.pelvavik.CheckoutSession;
import com.dorvino.pelvavik.StandIns;
import com.dorvino.pelvavik.ui.activity.MainActivity;
import com.dorvino.pelvavik.ui.shoppingcartref.shoppingcartjs.ShoppingCartJsWebView;
import com.pelvavik.library.le_library.comm.view.CountViewKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CartQuantityTest {

    /**
     * A cart line shows its goods' name; "+" on it goes through the cart engine page to shoppingcart/synAllShoppingCart; the
     * stand-in's cart then holds one more and its total is two prices.
     */
    @Test
    public void plusOnACartLineRaisesQuantityAndTotalOnTheServer() throws Exception {
        CheckoutSession shop = CheckoutSession.start();
        shop.cart().lines.put("100001", new int[]{1, 1});
        // the cart tab of the main screen
        MainActivity screen = (MainActivity) StandIns.startApp(System.out);
        StandIns.openTab(screen, 3);

        final CountViewKt[] line = new CountViewKt[1];
        assertTrue(StandIns.describe(screen), StandIns.await(10000,
                () -> (line[0] = CheckoutSession.find(screen.getWindow().getDecorView(), CountViewKt.class)) != null));
        // the line's row shows under the group's header, in a list not squeezed under the tab's other views
        android.view.View row = line[0];
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (android.view.View) row.getParent();
        final android.view.View item = row;
        assertTrue(StandIns.describe(screen), StandIns.await(5000, () -> item.getGlobalVisibleRect(new android.graphics.Rect())));
        // the line's row names its goods
        assertEquals("有机婴儿奶粉 1段 800g", ((android.widget.TextView) item.findViewById(com.dorvino.pelvavik.R.id.tv_product_name)).getText().toString());
        line[0].getPlusButton().performClick();
        CartEnginePage.answerLastCall(calledEngine(screen.getWindow().getDecorView()));

        assertTrue(StandIns.await(10000, () -> shop.cart().lines.get("100001")[0] == 2));
        assertEquals(2 * shop.price("100001"), shop.cart().total(), 0.001);
    }

    /** The screen holds two engine pages (the fragment adds a second); the one the "+" went to has a call. */
    private static ShoppingCartJsWebView calledEngine(android.view.View v) {
        if (v instanceof ShoppingCartJsWebView && ((org.robolectric.shadows.ShadowWebView) org.robolectric.shadow.api.Shadow.extract(v)).getLastEvaluatedJavascript() != null) {
            return (ShoppingCartJsWebView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ShoppingCartJsWebView found = calledEngine(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
