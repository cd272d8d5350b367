package com.dorvino.pelvavik.ui.shoppingcartref;

import android.app.Dialog;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorvino.pelvavik.CheckoutSession;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.StandIns;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import stubs.api.ShopData;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CartFavouritesTest.EnginePage.class)
public class CartFavouritesTest {

    /**
     * The cart's edit mode: the shopper ticks a line, taps 移入收藏 and confirms; the cart engine page turns that
     * into a delete of the line (shoppingcart/synAllShoppingCart) and a favourite (my/addMyAttentions). The
     * server's cart no longer holds the line and the shopper's favourites (my/getProductMarkList) do.
     */
    @Test
    public void editModeMovesACartLineToTheFavourites() throws Exception {
        CheckoutSession shop = CheckoutSession.start();
        shop.cart().lines.put("100002", new int[]{1, 1});
        RootShoppingCartActivity screen = Robolectric.buildActivity(RootShoppingCartActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();

        final CheckBox[] line = new CheckBox[1];
        assertTrue(StandIns.describe(screen), StandIns.await(10000, () -> (line[0] = lineCheck(root)) != null));
        // the edit bar (移入收藏夹, 删除) shows only after 编辑, and then in the settlement bar's place
        View editBar = root.findViewById(R.id.ll_cart_edit), settlement = root.findViewById(R.id.ll_settlement);
        assertTrue(settlement.isShown() && !editBar.isShown());
        root.findViewById(R.id.tv_edit).performClick();
        StandIns.await(300, () -> false);
        int[] bar = new int[2], place = new int[2];
        editBar.getLocationOnScreen(bar);
        settlement.getLocationOnScreen(place);
        assertTrue(editBar.isShown() && settlement.getHeight() > 0);
        assertTrue(bar[1] == place[1] && editBar.getHeight() >= settlement.getHeight());
        line[0] = lineCheck(root);
        line[0].performClick();
        StandIns.await(300, () -> false);
        root.findViewById(R.id.btn_add_favorite).performClick();
        EnginePage.calls.clear();
        assertTrue("confirm dialog", clickText(ShadowDialog.getLatestDialog(), "确定"));
        // the engine page answers each call the confirm handed it (the line's delete, then its favourite)
        for (Object[] call : new ArrayList<>(EnginePage.calls)) {
            @SuppressWarnings("unchecked") ValueCallback<String> cb = (ValueCallback<String>) call[1];
            cb.onReceiveValue(CartEnginePage.run(((String) call[0]).substring("javascript:".length())));
        }

        List<JsonObject> favourites = ShopData.of(shop.api.data.favourites, shop.user);
        boolean moved = StandIns.await(10000, () -> !shop.cart().lines.containsKey("100002")
                && favourites.stream().anyMatch(f -> "100002".equals(f.get("sku").getAsString())));
        assertTrue("favourites: " + favourites, moved);
        assertFalse(shop.cart().lines.containsKey("100002"));
    }

    /** The enabled check box of the cart's product line (the recommendation rows below carry none). */
    private static CheckBox lineCheck(View v) {
        if (v instanceof CheckBox && v.getId() == R.id.cb_check_button && v.isEnabled() && v.isShown()) return (CheckBox) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                CheckBox found = lineCheck(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean clickText(Dialog d, String text) {
        TextView b = d == null ? null : findText(d.getWindow().getDecorView(), text);
        if (b == null) return false;
        b.performClick();
        return true;
    }

    private static TextView findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                TextView found = findText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Robolectric's WebView keeps only the last script; the confirm hands the engine page two in a row. */
    @Implements(WebView.class)
    public static class EnginePage extends ShadowWebView {
        static final List<Object[]> calls = new ArrayList<>();

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            calls.add(new Object[]{script, callback});
            super.evaluateJavascript(script, callback);
        }
    }
}
