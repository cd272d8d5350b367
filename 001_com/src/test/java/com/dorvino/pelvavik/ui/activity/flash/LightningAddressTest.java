package com.dorvino.pelvavik.ui.activity.flash;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvino.pelvavik.CheckoutSession;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.StandIns;
import com.dorvino.pelvavik.comm.operation.FlashOperation;
import com.dorvino.pelvavik.ui.activity.homepage.CitySelectActivity;
import com.google.gson.JsonObject;
import com.pelvavik.library.le_library.model.AddressVo;
import com.pelvavik.library.le_library.model.LocationCityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.api.ApiServer;
import stubs.api.ShopData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The flash (one-hour) delivery home without a place to deliver to asks for an address; its city button opens the
 * city picker, and the city picked there shows on the button. Of the shopper's addresses, one within the one-hour radius
 * of a one-hour store is chosen there (the flash home opens for it), one outside is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class LightningAddressTest {

    @Test
    public void aCityPickedForTheDeliveryAddressShows() throws Exception {
        ApiServer server = CheckoutSession.start().api;
        LightningHomeActivity home = Robolectric.buildActivity(LightningHomeActivity.class).setup().get();
        assertTrue(StandIns.describe(home), StandIns.await(10000, () -> {
            View city = home.findViewById(R.id.textview_select_city);
            return city != null && city.isShown();
        }));
        TextView city = home.findViewById(R.id.textview_select_city);
        city.performClick();
        Activity picker = StandIns.follow(10000);
        assertTrue("no city picker: " + picker, picker instanceof CitySelectActivity);
        ListView cities = picker.findViewById(R.id.lv_content);
        assertTrue(StandIns.describe(picker), StandIns.await(10000, () -> cities.getAdapter().getCount() > 1));
        // a city other than the one shown
        int pick = ((LocationCityInfo) cities.getAdapter().getItem(0)).city_name.equals(city.getText().toString()) ? 1 : 0;
        String name = ((LocationCityInfo) cities.getAdapter().getItem(pick)).city_name;
        cities.getAdapter().getView(pick, null, cities).performClick();
        assertTrue(picker.isFinishing());

        shadowOf(home).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(name, city.getText().toString());
        server.stop();
    }

    @Test
    public void anAddressInTheRadiusIsChosenAndOneOutsideRefused() throws Exception {
        CheckoutSession shop = CheckoutSession.start();
        // the default address ~9 km from the flagship store (a one-hour store) and ~12 km from Zhongguancun; the other ~1.3 km from the flagship
        address(shop, "1", "西城路1号", 1, "39.90", "116.40");
        address(shop, "2", "东四环2号", 0, "39.93", "116.49");
        // no one-hour store serves the default address: the flash home asks for an address among the shopper's
        LightningHomeActivity home = Robolectric.buildActivity(LightningHomeActivity.class).setup().get();
        ListView[] list = new ListView[1];
        assertTrue(StandIns.describe(home), StandIns.await(10000, () -> (list[0] = home.findViewById(R.id.recyclerView_address)) != null
                && list[0].getAdapter() != null && list[0].getAdapter().getCount() == 3));

        // the one outside is shown out of range and refused
        View outside = row(list[0], "1");
        assertEquals("不在配送范围", ((TextView) outside.findViewById(R.id.textView_lighting_status)).getText().toString());
        outside.findViewById(R.id.relativeLayout_item_layout).performClick();
        assertEquals("该地址不在配送范围", ShadowToast.getTextOfLatestToast());

        // the one inside is chosen: the flash home opens for it, served by the flagship store
        row(list[0], "2").findViewById(R.id.relativeLayout_item_layout).performClick();
        TextView location = home.findViewById(R.id.textView_location);
        assertTrue(StandIns.describe(home), StandIns.await(10000, () -> "东四环2号".contentEquals(location.getText())));
        assertEquals("1", FlashOperation.getFlashShopId(home));
        shop.api.stop();
    }

    private static void address(CheckoutSession shop, String id, String detail, int isDefault, String lat, String lng) {
        JsonObject a = new JsonObject();
        for (String[] kv : new String[][]{{"address_id", id}, {"consignee", "小星"}, {"mobile", "13800000001"}, {"province", "北京"}, {"city", "北京"},
                {"area", "朝阳区"}, {"add_detail", detail}, {"poi_name", detail}, {"latitude", lat}, {"longitude", lng}}) a.addProperty(kv[0], kv[1]);
        a.addProperty("is_default", isDefault);
        ShopData.of(shop.api.data.addresses, shop.user).add(a);
    }

    /** The bound row of the address with this id. */
    private static View row(ListView list, String id) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof AddressVo && id.equals(((AddressVo) item).address_id)) return list.getAdapter().getView(i, null, list);
        }
        throw new AssertionError("no address " + id);
    }
}
