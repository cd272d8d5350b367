package com.dorvino.pelvavik.ui.fragment.order;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.ui.activity.order.OrderSelectStoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The pickup-store block of the order screen: a tap on its row opens the store picker for the region. */
@RunWith(RobolectricTestRunner.class)
public class OrderStoreSelfTest {

    @Test
    public void aTapOnTheStoreRowOpensOneStorePickerWithTheRegion() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OrderStoreSelfFragment block = OrderStoreSelfFragment.newInstance(null);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, block).commitNow();
        block.onInitView(null, 7, "朝阳区");

        block.getView().findViewById(R.id.ordsub_rl_receiver_info).performClick();
        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderSelectStoreActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals("朝阳区", picker.getStringExtra(OrderSelectStoreActivity.INTENT_REGION_NAME_BUNDLE));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
