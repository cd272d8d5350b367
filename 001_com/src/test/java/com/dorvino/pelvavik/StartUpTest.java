package com.dorvino.pelvavik;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;

import com.dorvino.pelvavik.ui.activity.SplashActivity;

import com.dorvino.pelvavik.ui.activity.MainActivity;
import com.dorvino.pelvavik.ui.fragment.homepage.PersonalCenterFragment;
import com.dorvino.pelvavik.ui.fragment.user.LoginDeniedFragment;
import com.dorvino.pelvavik.ui.shoppingcartref.RootShoppingCartFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import stubs.api.ShopData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start: splash, whose first-run privacy dialog keeps its buttons on a phone screen, the first-run guide's pages, then the main screen, whose tabs show the stand-in's home modules, the cart and the personal centre. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void splashLeadsToMainShowingHomeModulesCartAndLoggedOutPersonalCentre() throws Exception {
        StandIns.pointApp();
        // the first run's privacy dialog, text measured on a phone screen: 不同意 and 同意 lie inside its window
        ActivityController<SplashActivity> first = Robolectric.buildActivity(SplashActivity.class).setup();
        StandIns.await(300, () -> false);
        Dialog privacy = ShadowDialog.getLatestDialog();
        Rect window = new Rect(), button = new Rect();
        privacy.getWindow().getDecorView().getGlobalVisibleRect(window);
        for (int id : new int[] {R.id.tv_exit, R.id.tv_next}) {
            View v = privacy.findViewById(id);
            assertTrue(v.getWidth() + "x" + v.getHeight() + " in " + window, v.getWidth() > 0 && v.getHeight() > 0 && v.getGlobalVisibleRect(button) && window.contains(button));
        }
        privacy.dismiss();
        first.pause().stop().destroy();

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
