package com.dorvino.pelvavik.ui.activity.flash;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvino.pelvavik.CheckoutSession;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.StandIns;
import com.dorvino.pelvavik.ui.activity.homepage.CitySelectActivity;
import com.pelvavik.library.le_library.model.LocationCityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.api.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The flash (one-hour) delivery home without a place to deliver to asks for an address; its city button opens the
 * city picker, and the city picked there shows on the button.
 */
@RunWith(RobolectricTestRunner.class)
public class LightningAddressJobTest {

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
}
