package com.dorvino.pelvavik.ui.activity.flash;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvino.pelvavik.CheckoutSession;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.StandIns;
import com.dorvino.pelvavik.ui.activity.MainActivity;
import com.pelvavik.library.le_library.comm.helper.LocationHelper;
import com.pelvavik.library.le_library.comm.view.custom.BroadCastView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.api.ShopData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home's flash delivery bar opens the flash home for the store that serves the shopper's address; it lists
 * the categories of that store's goods, and two goods tapped there (one through its spec dialog) go into the flash cart, whose panel links to the freight
 * screen listing their supplier.
 */
@RunWith(RobolectricTestRunner.class)
public class FlashDeliveryTest {

    @Test
    public void theFlashHomeListsItsCategoriesAndTakesTwoGoodsIntoItsCart() throws Exception {
        CheckoutSession shop = CheckoutSession.start();
        shop.addAddress();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // the shopper stands near the flagship store, a one-hour store
        LocationHelper.LocationVo here = LocationHelper.getInstance().locationObject;
        here.latitude = 39.925;
        here.longitude = 116.495;
        MainActivity main = (MainActivity) StandIns.startApp(System.out);
        // the bar shows its lines in turn; a line shown takes a tap
        BroadCastView[] bar = new BroadCastView[1];
        assertTrue("no flash delivery bar", StandIns.await(20000, () -> (bar[0] = main.findViewById(R.id.broadcast_view)) != null
                && bar[0].isShown() && bar[0].hasOnClickListeners()));
        bar[0].performClick();
        Activity opened = StandIns.follow(10000);
        assertTrue(String.valueOf(opened), opened instanceof LightningHomeActivity);

        // the recommend tab's list, once its page is in
        RecyclerView[] goods = new RecyclerView[1];
        assertTrue(StandIns.describe(opened), StandIns.await(15000, () -> StandIns.texts(opened.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("为你推荐", "奶粉", "尿裤湿巾"))));
        assertTrue(StandIns.describe(opened), StandIns.await(15000, () -> (goods[0] = opened.findViewById(R.id.recyclerView_root)) != null && goods[0].getChildCount() >= 2));
        // "+" on 有机婴儿奶粉 1段, of two specs, opens the spec dialog, and 2段 picked there goes in; the nappies, of one spec, go in straight
        java.util.List<String> skus = new java.util.ArrayList<>();
        for (com.pelvavik.library.le_library.model.FilterProductVo vo : ((LightningHomeAdapter) goods[0].getAdapter()).getData()) skus.add(vo.sku);
        goods[0].getChildAt(skus.indexOf("100001")).findViewById(R.id.shop_icon).performClick();
        assertTrue("no spec dialog", StandIns.pickSpec((LightningHomeActivity) opened, "2段"));
        StandIns.settle(5000);
        goods[0].scrollToPosition(skus.indexOf("200001"));
        RecyclerView.ViewHolder[] nappies = new RecyclerView.ViewHolder[1];
        assertTrue("no nappies in " + skus, StandIns.await(5000, () -> (nappies[0] = goods[0].findViewHolderForAdapterPosition(skus.indexOf("200001"))) != null));
        nappies[0].itemView.findViewById(R.id.shop_icon).performClick();
        assertTrue("not in the flash cart: " + skus, StandIns.await(10000, () -> {
            synchronized (shop.api.data) {
                ShopData.Cart cart = shop.api.data.findCart("mtshoppingcart", 0, 0, shop.user);
                return cart != null && cart.lines.keySet().equals(new java.util.HashSet<>(java.util.Arrays.asList("100002", "200001")));
            }
        }));
        // the flash cart's panel links to its freight (the goods are past the free-shipping line), whose screen lists their supplier
        opened.findViewById(R.id.iv_shop).performClick();
        android.widget.TextView[] freightLink = new android.widget.TextView[1];
        assertTrue(StandIns.describe(opened), StandIns.await(10000, () -> (freightLink[0] = opened.findViewById(R.id.tv_header_freight_desc)) != null
                && freightLink[0].isShown() && "运费详情".equals(freightLink[0].getText().toString())));
        freightLink[0].performClick();
        Activity freight = StandIns.follow(10000);
        assertTrue(StandIns.describe(freight), StandIns.texts(freight.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("星禾自营仓", "已包邮", "已选2件")));
        shop.api.stop();
    }
}
