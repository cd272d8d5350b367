package com.dorvino.pelvavik.ui.activity.store;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.amap.api.location.AMapLocationClient;
import com.dorvino.pelvavik.CheckoutSession;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.StandIns;
import com.dorvino.pelvavik.model.response.GetShopAddressResponse;
import com.dorvino.pelvavik.ui.activity.order.freightdetail.AddGoodsAdapter;
import com.dorvino.pelvavik.ui.activity.address.AddressNearStoreActivity;
import com.dorvino.pelvavik.ui.activity.store.shoppingcart.WebStoreShoppingCartActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.pelvavik.library.le_library.model.FilterProductVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import stubs.api.ApiServer;
import stubs.api.ShopData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The store choice and the store home: the nearby stores list the stores near the shopper (located at the app's start), nearest first;
 * "设为常购" makes one the often-used store on the server; a tap on it opens its home page with its info,
 * promotion and goods categories; on a phone a drag up its goods rolls its info away (a tap on the up arrow brings it back), and
 * two of its goods go into its store cart, which shows their total. A store cart under the
 * free-shipping line shows its freight; the freight screen lists its supplier, whose goods 去凑单 lists by price and adds.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreHomeTest {

    @Test
    public void aNearbyStoreIsChosenAndItsHomeShowsItsInfoAndCategories() throws Exception {
        ApiServer server = CheckoutSession.start().api;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // the shopper stands 3.5 km from the Wangjing store and 5.2 km from the flagship store: the app locates them at its start
        System.setProperty(AMapLocationClient.LOCATION_PROPERTY, "latitude=39.965;longitude=116.478");
        try {
            StandIns.startApp(System.out);
        } finally {
            System.clearProperty(AMapLocationClient.LOCATION_PROPERTY);
        }

        AddressNearStoreActivity near = Robolectric.buildActivity(AddressNearStoreActivity.class).setup().get();
        ListView list = near.findViewById(R.id.listview_near_store);
        assertTrue("no stores listed", StandIns.await(10000, () -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        assertEquals("[星禾望京店, 星禾旗舰店]", names(list).toString());
        assertEquals("3.53KM", ((TextView) row(list, 0).findViewById(R.id.textview_near_shop_item_shop_length)).getText().toString());

        // choose the nearest store as the often-used one
        row(list, 0).findViewById(R.id.layout_setting_default).performClick();
        assertTrue("not made the often-used store", StandIns.await(10000, () -> "常购门店".equals(settingText(list, 0))));
        assertEquals("设为常购", settingText(list, 1));

        // a tap on it opens its home page
        list.performItemClick(row(list, 0), 0, 0);
        Activity opened = StandIns.follow(10000);
        assertTrue(String.valueOf(opened), opened instanceof StoreHomeActivity);
        StoreHomeActivity home = (StoreHomeActivity) opened;
        TextView name = home.findViewById(R.id.tv_current_store);
        assertTrue("store info not shown", StandIns.await(10000, () -> "星禾望京店".equals(name.getText().toString())));
        assertEquals("望京街9号", ((TextView) home.findViewById(R.id.tv_store_name)).getText().toString());
        assertEquals("1种促销", ((TextView) home.findViewById(R.id.tv_promotion_count)).getText().toString());
        RecyclerView categories = home.findViewById(R.id.rv_sup_content);
        assertTrue("no categories", StandIns.await(10000, () -> categories.getAdapter() != null && categories.getAdapter().getItemCount() == 2));
        StoreCategoryVo milk = home.getMSupAdapter().getData().get(0);
        assertEquals("奶粉", milk.getC_name());
        assertEquals("有机奶粉", milk.getSub_list().get(0).getC_name());
        assertEquals("尿裤湿巾", home.getMSupAdapter().getData().get(1).getC_name());

        // the server keeps the choice: the list opened again marks the same store
        AddressNearStoreActivity again = Robolectric.buildActivity(AddressNearStoreActivity.class).setup().get();
        ListView list2 = again.findViewById(R.id.listview_near_store);
        assertTrue("often-used store not kept", StandIns.await(10000, () -> list2.getAdapter() != null && list2.getAdapter().getCount() == 2
                && "常购门店".equals(settingText(list2, 0)) && "设为常购".equals(settingText(list2, 1))));
        server.stop();
    }

    /** The server has no guide code for the store (an error answer to userRegisterSop/getStaffCode): its home still shows the store. */
    @Test
    public void aStoreWithoutAGuideCodeStillShowsItsHome() throws Exception {
        CheckoutSession shop = CheckoutSession.start();
        shop.api.route("userRegisterSop/getStaffCode", c -> {
            throw new ApiServer.ApiError(-1, "no guide");
        });
        Intent open = new Intent(RuntimeEnvironment.getApplication(), StoreHomeActivity.class).putExtra(StoreHomeActivity.INTENT_SHOP_ID, 1);
        StoreHomeActivity home = Robolectric.buildActivity(StoreHomeActivity.class, open).setup().get();
        TextView promotions = home.findViewById(R.id.tv_promotion_count);
        assertTrue(StandIns.describe(home), StandIns.await(10000, () -> "1种促销".equals(promotions.getText().toString())));
        StandIns.settle(3000);
        assertFalse(home.isFinishing());
        shop.api.stop();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void twoGoodsOfTheStoreGoIntoItsStoreCart() throws Exception {
        CheckoutSession shop = CheckoutSession.start();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), StoreHomeActivity.class).putExtra(StoreHomeActivity.INTENT_SHOP_ID, 1);
        StoreHomeActivity home = Robolectric.buildActivity(StoreHomeActivity.class, open).setup().get();
        RecyclerView goods = home.findViewById(R.id.rv_sub_content);
        assertTrue(StandIns.describe(home), StandIns.await(10000, () -> home.getMAdapter() != null && home.getMAdapter().getData().size() >= 2));
        // on a phone screen the store cart, the subcategories and the goods (their add-to-cart icons) lie in the window
        StandIns.settle(2000);
        Rect window = new Rect(), shown = new Rect();
        home.getWindow().getDecorView().getGlobalVisibleRect(window);
        View sub = ((RecyclerView) home.findViewById(R.id.rv_navigator)).getChildAt(0), row = goods.getChildAt(0);
        for (View v : new View[]{home.findViewById(R.id.rl_shopping_cart), sub, row == null ? null : row.findViewById(R.id.iv_add)}) {
            assertTrue(v + " in " + window, v != null && v.getWidth() > 0 && v.getHeight() > 0 && v.getGlobalVisibleRect(shown) && window.contains(shown));
        }
        // a drag up the goods scrolls the store's info away and shows iv_lift, whose tap brings the info back
        AppBarLayout info = home.findViewById(R.id.bar_top_layout);
        View lift = home.findViewById(R.id.iv_lift);
        assertEquals(View.GONE, lift.getVisibility());
        dragUp(home, goods, info.getTotalScrollRange() + 100);
        assertEquals(-info.getTotalScrollRange(), info.getTop());
        assertTrue(lift + " shown", lift.getVisibility() == View.VISIBLE && lift.getGlobalVisibleRect(shown) && window.contains(shown));
        lift.performClick();
        assertTrue("info not back", StandIns.await(3000, () -> info.getTop() == 0 && lift.getVisibility() == View.GONE));
        // the first two goods are 有机婴儿奶粉 1段 and 2段, of two specs: "+" opens the spec dialog, and the other 段 picked there goes in
        String[] other = {"2段", "1段"};
        for (int i = 0; i < 2; i++) {
            goodsRow(goods, i).findViewById(R.id.iv_add).performClick();
            assertTrue("no spec dialog", StandIns.pickSpec(home, other[i]));
            StandIns.settle(5000);
            if (i == 0) assertTrue("not 2段", StandIns.await(10000, () -> {
                synchronized (shop.api.data) {
                    ShopData.Cart cart = shop.api.data.findCart("webStoreShoppingcart", 1, 0, shop.user);
                    return cart != null && cart.lines.keySet().equals(java.util.Collections.singleton("100002"));
                }
            }));
        }
        assertTrue("not in the store cart", StandIns.await(10000, () -> {
            synchronized (shop.api.data) {
                ShopData.Cart cart = shop.api.data.findCart("webStoreShoppingcart", 1, 0, shop.user);
                return cart != null && cart.lines.size() == 2;
            }
        }));

        home.findViewById(R.id.rl_shopping_cart).performClick();
        Activity cart = StandIns.follow(10000);
        assertTrue(String.valueOf(cart), cart instanceof WebStoreShoppingCartActivity);
        String total = "￥" + ShopData.money(shop.price(home.getMAdapter().getData().get(0).sku) + shop.price(home.getMAdapter().getData().get(1).sku));
        assertTrue(StandIns.describe(cart), StandIns.await(10000, () -> StandIns.texts(cart.getWindow().getDecorView()).containsAll(java.util.Arrays.asList(total, "去结算(2)"))));
        // a signed-in shopper is offered no 登录
        assertFalse(StandIns.describe(cart), StandIns.texts(cart.getWindow().getDecorView()).contains("登录"));
        shop.api.stop();
    }

    @Test
    public void aStoreCartUnderTheFreeShippingLineShowsItsFreightAndAddsGoodsOfItsSupplier() throws Exception {
        CheckoutSession shop = CheckoutSession.start();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), StoreHomeActivity.class).putExtra(StoreHomeActivity.INTENT_SHOP_ID, 1);
        StoreHomeActivity home = Robolectric.buildActivity(StoreHomeActivity.class, open).setup().get();
        assertTrue(StandIns.describe(home), StandIns.await(10000, () -> home.getMAdapter() != null && home.getMAdapter().getData().size() >= 2));
        // the store cart holds one pack of nappies (89.00), under the 99.00 of free shipping
        synchronized (shop.api.data) {
            shop.api.data.cart("webStoreShoppingcart", 1, 0, shop.user).lines.put("200001", new int[]{1, 1});
        }
        home.findViewById(R.id.rl_shopping_cart).performClick();
        Activity cart = StandIns.follow(10000);
        // the cart group's head (over its first line; bound afresh when the list has not laid it out) tells the freight
        ListView lines = cart.findViewById(R.id.listview_shoppingcart);
        assertTrue(StandIns.describe(cart), StandIns.await(10000, () -> lines.getAdapter().getCount() > 2));
        View group = lines.getAdapter().getView(lines.getHeaderViewsCount(), null, lines);
        assertEquals("运费10.00元，满99元包邮", ((TextView) group.findViewById(R.id.tv_freight_desc)).getText().toString());
        TextView addOn = group.findViewById(R.id.tv_type_price_add);
        assertEquals(View.VISIBLE, addOn.getVisibility());
        assertEquals("去凑单", addOn.getText().toString());
        addOn.performClick();
        Activity freight = StandIns.follow(10000);
        assertTrue(StandIns.describe(freight), StandIns.texts(freight.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("星禾自营仓", "运费10.00元，再买10.00元包邮", "已选1件")));
        // 去凑单: the supplier's goods of 0-50元, one of which goes into the store cart
        freight.findViewById(R.id.tv_add_goods).performClick();
        Activity addGoods = StandIns.follow(10000);
        RecyclerView[] list = new RecyclerView[1];
        assertTrue(StandIns.describe(addGoods), StandIns.await(10000, () -> (list[0] = addGoods.findViewById(R.id.listView_hot_list)) != null
                && list[0].getAdapter() != null && ((AddGoodsAdapter) list[0].getAdapter()).getData().size() > 0));
        List<String> offered = new ArrayList<>();
        for (FilterProductVo p : ((AddGoodsAdapter) list[0].getAdapter()).getData()) offered.add(p.sku);
        assertEquals("[200002, 700001, 700002, 700003]", offered.toString());
        goodsRow(list[0], offered.indexOf("700001")).findViewById(R.id.shop_icon).performClick();
        assertTrue("not in the store cart", StandIns.await(10000, () -> {
            synchronized (shop.api.data) {
                return shop.api.data.findCart("webStoreShoppingcart", 1, 0, shop.user).lines.containsKey("700001");
            }
        }));
        // back on the freight screen: its store cart's count and freight, recomputed (89.00 + 19.90 is past the line)
        addGoods.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(freight);
        assertTrue(StandIns.describe(freight), StandIns.await(10000, () -> StandIns.texts(freight.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("星禾自营仓", "已包邮", "已选2件"))));
        shop.api.stop();
    }

    /** The store cart group's 领券 opens the coupon list over the cart, each coupon offered with 立即领取. */
    @Test
    public void theStoreCartsCouponButtonOpensTheCouponList() throws Exception {
        CheckoutSession shop = CheckoutSession.start();
        synchronized (shop.api.data) {
            shop.api.data.cart("webStoreShoppingcart", 1, 0, shop.user).lines.put("200001", new int[]{1, 1});
        }
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WebStoreShoppingCartActivity.class).putExtra("shop_id", 1);
        WebStoreShoppingCartActivity cart = Robolectric.buildActivity(WebStoreShoppingCartActivity.class, open).setup().get();
        ListView lines = cart.findViewById(R.id.listview_shoppingcart);
        assertTrue(StandIns.describe(cart), StandIns.await(10000, () -> lines.getAdapter() != null && lines.getAdapter().getCount() > 2));
        View group = lines.getAdapter().getView(lines.getHeaderViewsCount(), null, lines);
        group.findViewById(R.id.tv_coupon_get).performClick();
        android.app.Dialog[] coupons = new android.app.Dialog[1];
        assertTrue("no coupon list", StandIns.await(10000, () -> (coupons[0] = org.robolectric.shadows.ShadowDialog.getLatestDialog()) != null
                && coupons[0].isShowing() && StandIns.texts(coupons[0].getWindow().getDecorView()).contains("立即领取")));
        shop.api.stop();
    }

    /** A slow drag (no fling) of the finger up the view by the distance, through the window. */
    private static void dragUp(Activity activity, View view, int distance) {
        Rect shown = new Rect();
        view.getGlobalVisibleRect(shown);
        float x = shown.exactCenterX(), y = shown.bottom - 20;
        long t = SystemClock.uptimeMillis();
        View window = activity.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) window.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, MotionEvent.ACTION_MOVE, x, y - distance * i / 20f, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 2100, MotionEvent.ACTION_UP, x, y - distance, 0));
        StandIns.settle(1000);
    }

    /** The goods row shown for the position (bound afresh when the list has not laid it out). */
    @SuppressWarnings("unchecked")
    private static View goodsRow(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(((GetShopAddressResponse.ShopVo) list.getAdapter().getItem(i)).shop_name);
        return out;
    }

    /** The row shown for the position (bound afresh when the list has not laid it out). */
    private static View row(ListView list, int position) {
        View shown = list.getChildAt(position - list.getFirstVisiblePosition());
        return shown != null ? shown : list.getAdapter().getView(position, null, list);
    }

    private static String settingText(ListView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.textview_near_shop_item_shop_setting_default)).getText().toString();
    }
}
