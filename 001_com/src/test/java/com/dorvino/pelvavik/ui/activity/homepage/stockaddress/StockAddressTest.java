package com.dorvino.pelvavik.ui.activity.homepage.stockaddress;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvino.pelvavik.CheckoutSession;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.StandIns;
import com.dorvino.pelvavik.ui.activity.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.api.ShopData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An address picked on the home's "配送至" page moves the home to the store nearest to it. */
@RunWith(RobolectricTestRunner.class)
public class StockAddressTest {

    @Test
    public void aPickedAddressMovesTheHomeToItsNearestStore() throws Exception {
        CheckoutSession shopper = CheckoutSession.start();
        // the default address is near the flagship store (shop.json), the other near store 3 of stores.json
        address(shopper, "8", "示例路2号", "39.92", "116.50", 1);
        address(shopper, "7", "中关村大街27号", "39.98", "116.31", 0);
        MainActivity main = (MainActivity) StandIns.startApp(System.out);
        StandIns.settle(10000);
        final TextView store = main.findViewById(R.id.tv_current_near_shop);
        assertEquals("当前：星禾旗舰店", store.getText().toString());

        main.findViewById(R.id.tv_left_button).performClick();
        final Activity page = StandIns.follow(5000);
        assertTrue(String.valueOf(page), page instanceof StockAddressActivity);
        assertTrue(StandIns.describe(page), StandIns.await(10000, () -> StandIns.texts(page.getWindow().getDecorView()).contains("中关村大街27号")));
        ViewGroup rows = page.findViewById(R.id.ll_content_list);
        rows.getChildAt(1).performClick();
        assertTrue(StandIns.await(10000, page::isFinishing));

        shadowOf(main).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        StandIns.await(1000, () -> false);
        assertEquals("当前：星禾中关村店", store.getText().toString());
    }

    private static void address(CheckoutSession shopper, String id, String detail, String latitude, String longitude, int isDefault) {
        JsonObject a = new JsonObject();
        a.addProperty("address_id", id);
        a.addProperty("consignee", "小星");
        a.addProperty("mobile", "13800000001");
        a.addProperty("city", "北京");
        a.addProperty("add_detail", detail);
        a.addProperty("latitude", latitude);
        a.addProperty("longitude", longitude);
        a.addProperty("is_default", isDefault);
        ShopData.of(shopper.api.data.addresses, shopper.user).add(a);
    }
}
