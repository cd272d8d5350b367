package com.dorvino.pelvavik.ui.shoppingcartref;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dorvino.pelvavik.CheckoutSession;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CartSpecJobTest {

    /**
     * Job 16 from the cart: a line whose product has another spec (1段 / 2段 of the same formula) shows its spec; a tap
     * opens the spec dialog (product/getMeetProductImageColorsNew), and choosing the other spec swaps the line on the
     * server (shoppingcart/chageSpecification), quantity kept.
     */
    @Test
    public void anotherSpecIsChosenInTheCart() throws Exception {
        CheckoutSession shop = CheckoutSession.start();
        shop.cart().lines.put("100002", new int[]{3, 1});
        RootShoppingCartActivity screen = Robolectric.buildActivity(RootShoppingCartActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        final TextView[] spec = new TextView[1];
        assertTrue(StandIns.describe(screen), StandIns.await(10000, () -> (spec[0] = find(root, R.id.tv_color_size, "2段")) != null));

        spec[0].performClick();
        final DialogFragment[] dialog = new DialogFragment[1];
        assertTrue("no spec dialog", StandIns.await(10000, () -> (dialog[0] = (DialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("fragment_standard_select_layout")) != null && dialog[0].getView() != null));
        find(dialog[0].requireView(), R.id.tv_describe, "1段").performClick();
        dialog[0].requireView().findViewById(R.id.button_standard_cart_submit).performClick();

        assertTrue("cart: " + shop.cart().lines.keySet(), StandIns.await(10000, () -> shop.cart().lines.containsKey("100001")
                && !shop.cart().lines.containsKey("100002")));
        assertEquals(3, shop.cart().lines.get("100001")[0]);
    }

    private static TextView find(View v, int id, String text) {
        if (v instanceof TextView && v.getId() == id && v.isShown() && ((TextView) v).getText().toString().contains(text)) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = find(((ViewGroup) v).getChildAt(i), id, text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
