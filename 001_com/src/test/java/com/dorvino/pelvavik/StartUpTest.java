package com.dorvino.pelvavik;

import android.app.Activity;

import com.dorvino.pelvavik.ui.activity.MainActivity;
import com.dorvino.pelvavik.ui.fragment.homepage.PersonalCenterFragment;
import com.dorvino.pelvavik.ui.fragment.user.LoginDeniedFragment;
import com.dorvino.pelvavik.ui.shoppingcartref.RootShoppingCartFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import stubs.api.ShopData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 1 and 2, the start: splash, the first-run guide's pages, then the main screen, whose tabs show the stand-in's home modules, the cart and the personal centre. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    @Test
    public void splashLeadsToMainShowingHomeModulesCartAndLoggedOutPersonalCentre() throws Exception {
        StandIns.pointApp();
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        MainActivity main = (MainActivity) StandIns.startApp(new PrintStream(log, true, "UTF-8"));
        String started = log.toString("UTF-8");
        System.out.print(started);
        // the first run of this version passes the guide's pages, each showing its picture
        assertTrue(started, started.matches("(?s).*guide pages with a picture: ([1-9]\\d*) of \\1\\b.*"));

        // the first home channel's product module, as the stand-in's data file has it
        ShopData data = ShopData.load();
        String product = null;
        for (JsonElement m : data.obj("home").getAsJsonArray("channels").get(0).getAsJsonObject().getAsJsonArray("modules")) {
            JsonObject module = m.getAsJsonObject();
            if (product == null && module.has("skus")) product = data.product(module.getAsJsonArray("skus").get(0).getAsString()).get("name").getAsString();
        }
        final String shown = product;
        assertTrue(StandIns.describe(main), StandIns.await(10000, () -> StandIns.texts(main.getWindow().getDecorView()).contains(shown)));

        StandIns.openTab(main, 3);
        assertEquals(RootShoppingCartFragment.class, main.getCurrentFragment().getClass());

        StandIns.openTab(main, 4);
        PersonalCenterFragment personal = (PersonalCenterFragment) main.getCurrentFragment();
        List<?> shownChildren = personal.getChildFragmentManager().getFragments();
        assertTrue(StandIns.describe(main), shownChildren.size() == 1 && shownChildren.get(0) instanceof LoginDeniedFragment);

        // reopened, the app reaches the home again (its answer now cached)
        MainActivity again = (MainActivity) StandIns.startApp(System.out);
        assertTrue(StandIns.describe(again), StandIns.await(10000, () -> StandIns.texts(again.getWindow().getDecorView()).contains(shown)));
    }
}
