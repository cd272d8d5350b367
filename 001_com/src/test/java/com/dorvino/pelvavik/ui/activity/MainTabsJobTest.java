package com.dorvino.pelvavik.ui.activity;

import android.app.Activity;

import com.dalsaza.libs.core.comm.bus.url.UrlParser;
import com.dorvino.pelvavik.StandIns;
import com.dorvino.pelvavik.ui.shoppingcartref.RootShoppingCartFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 5, the main tabs: the back key after tab switches, and a link to a tab (job 6). */
@RunWith(RobolectricTestRunner.class)
public class MainTabsJobTest {

    @Test
    public void aSecondBackPressAfterTabSwitchesLeavesTheApp() throws Exception {
        StandIns.pointApp();
        MainActivity main = (MainActivity) StandIns.startApp(System.out);
        StandIns.openTab(main, 3);
        StandIns.openTab(main, 1);

        main.onBackPressed();
        assertFalse("the first press only warns", main.isFinishing());
        main.onBackPressed();
        assertTrue(StandIns.describe(main), main.isFinishing());
        assertEquals(main.getCurrentFragment(), main.getSupportFragmentManager().findFragmentById(com.dorvino.pelvavik.R.id.layout_homepage_main));
    }

    @Test
    public void theGoHomeLinkOpensTheTabItNames() throws Exception {
        StandIns.pointApp();
        MainActivity main = (MainActivity) StandIns.startApp(System.out);
        StandIns.settle(10000);
        UrlParser.getInstance().parser(main, "pelvavik://action?action=gohome&where=3");

        Activity home = StandIns.follow(5000);
        assertTrue(String.valueOf(home), home instanceof MainActivity);
        StandIns.settle(10000);
        assertEquals(StandIns.describe(home), 3, ((MainActivity) home).getPosition());
        assertTrue(StandIns.describe(home), ((MainActivity) home).getCurrentFragment() instanceof RootShoppingCartFragment
                && ((MainActivity) home).getCurrentFragment().isVisible());
    }
}
