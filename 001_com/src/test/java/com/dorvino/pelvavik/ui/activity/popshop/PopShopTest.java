package com.dorvino.pelvavik.ui.activity.popshop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.StandIns;
import com.pelvavik.library.le_library.model.PopStoreModuleVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import stubs.api.ApiServer;

import static org.junit.Assert.assertTrue;

/** A pop store's home shows the store and only its goods; a brand house lists only the goods of its brands. */
@RunWith(RobolectricTestRunner.class)
public class PopShopTest {

    @Test
    public void thePopStoreShowsItsGoodsAndTheBrandHouseItsBrandsGoods() throws Exception {
        ApiServer server = ApiServer.start(0);
        System.setProperty(StandIns.API, server.base());
        StandIns.pointApp();
        // content.json: store 302 sells 200001 and 200002, the goods of brand XH (pop.json)
        PopShopHomeActivity.jump(RuntimeEnvironment.getApplication(), "302");
        final Activity shop = StandIns.follow(5000);
        Set<String> its = new HashSet<>(Arrays.asList("200001", "200002"));
        assertTrue(StandIns.describe(shop), StandIns.await(15000, () ->
                StandIns.texts(shop.getWindow().getDecorView()).contains("星禾纸尿裤专营店") && skus(shop.getWindow().getDecorView(), new HashSet<>()).equals(its)));
        // a goods card's picture fills its ratio frame (1:1, or 3:4 for a long figure) at the card's width
        final View[] card = new View[1];
        assertTrue(StandIns.describe(shop), StandIns.await(5000, () -> (card[0] = shown(shop.getWindow().getDecorView(), R.id.cl_content_layout)) != null));
        View picture = card[0].findViewById(R.id.iv_product_image);
        int w = picture.getWidth(), h = picture.getHeight();
        assertTrue(w + "x" + h + " on a card " + card[0].getWidth() + " wide", w == card[0].getWidth() && (h == w || h == w * 4 / 3));

        // brand house 2 holds brand XH only
        final Activity house = Robolectric.buildActivity(ProductBrandHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductBrandHomeActivity.class).putExtra("brandId", "2")).setup().get();
        assertTrue(StandIns.describe(house), StandIns.await(15000, () -> skus(house.getWindow().getDecorView(), new HashSet<>()).equals(its)));
        server.stop();
    }

    /** The first view with that id that is shown and laid out. */
    private static View shown(View v, int id) {
        if (v.getId() == id && v.isShown() && v.getWidth() > 0) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = shown(((ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The skus of the product lists under the view. */
    private static Set<String> skus(View v, Set<String> out) {
        if (v instanceof RecyclerView && v.getId() == R.id.rcv_product && ((RecyclerView) v).getAdapter() instanceof PopShopHomeAdapter) {
            for (Object m : ((PopShopHomeAdapter) ((RecyclerView) v).getAdapter()).getData()) {
                if (((PopStoreModuleVo) m).product != null) out.add(((PopStoreModuleVo) m).product.sku);
            }
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) skus(((ViewGroup) v).getChildAt(i), out);
        return out;
    }
}
