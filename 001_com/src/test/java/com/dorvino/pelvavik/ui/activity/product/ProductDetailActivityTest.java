package com.dorvino.pelvavik.ui.activity.product;

import android.app.Activity;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.StandIns;
import com.google.gson.JsonObject;
import com.pelvavik.library.le_library.comm.utils.PriceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubs.api.ApiServer;
import stubs.api.ShopData;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 15 and 22: a product of the stand-in's catalogue opens with its name and price (and no stray "null"), and "add to cart" puts it in the stand-in's cart. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailActivityTest {

    @Test
    public void showsCatalogueProductAndAddsItToTheStandInCart() throws Exception {
        ApiServer server = ApiServer.start(0);
        System.setProperty(StandIns.API, server.base());
        StandIns.pointApp();
        JsonObject product = server.data.product("100001");
        final String sku = product.get("sku").getAsString(), name = product.get("name").getAsString();
        final String price = PriceUtils.getPrice(product.get("price").getAsString());

        ProductDetailActivity.invokeActivity(RuntimeEnvironment.getApplication(), sku);
        final Activity detail = StandIns.follow(10000);
        assertTrue("no product detail opened", detail instanceof ProductDetailActivity);
        assertTrue(StandIns.describe(detail), StandIns.await(10000, () -> {
            List<String> shown = StandIns.texts(detail.getWindow().getDecorView());
            return shown.contains(name) && shown.contains(price);
        }));
        StandIns.settle(10000);
        assertFalse(StandIns.describe(detail), StandIns.texts(detail.getWindow().getDecorView()).contains("null"));

        detail.findViewById(R.id.button_cart_submit).performClick();
        assertTrue("the stand-in's cart did not get " + sku, StandIns.await(10000, () -> {
            synchronized (server.data) {
                for (ShopData.Cart cart : server.data.carts.values()) {
                    int[] line = cart.lines.get(sku);
                    if (line != null && line[0] == 1) return true;
                }
                return false;
            }
        }));
        server.stop();
    }
}
