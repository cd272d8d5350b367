package com.dorvino.pelvavik;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.dorvino.pelvavik.ui.activity.GuidePageActivity;
import com.dorvino.pelvavik.ui.activity.MainActivity;
import com.dorvino.pelvavik.ui.activity.SplashActivity;
import com.dorvino.pelvavik.ui.activity.product.ProductDetailActivity;
import com.dorvino.pelvavik.ui.activity.user.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The ways in from the start on a phone of 360x740 dp, taken by touch: the privacy dialog, the five tabs, the
 * sign-in page, a product of the home list and its spec layer. Each screen fails the walk if a shown control
 * that takes clicks is 0 px or off the window, or if the control tapped next is not the one a touch at its
 * centre reaches.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneWalkTest {

    @Test
    public void eachWayInFromTheStartShowsItsControlsAndTakesTouches() throws Exception {
        StandIns.pointApp();
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        usable(privacy.getWindow().getDecorView(), "privacy dialog");
        tap(privacy.findViewById(R.id.tv_next));
        while (!(screen instanceof MainActivity)) {
            if (screen instanceof GuidePageActivity) {
                ViewPager pager = (ViewPager) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
                pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
                StandIns.settle(1000);
                for (androidx.fragment.app.Fragment page : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
                    if (page.isResumed()) tap(page.requireView());
                }
            }
            screen = StandIns.follow(30000);
            assertTrue("the start stopped", screen != null);
        }
        MainActivity main = (MainActivity) screen;
        ViewGroup tabs = main.findViewById(R.id.layout_navigation_bottom);
        assertTrue(StandIns.await(10000, () -> tabs.getChildCount() == 5));
        for (int tab : new int[] {1, 2, 3, 4, 0}) {
            StandIns.settle(10000);
            tap(tabs.getChildAt(tab));
            StandIns.settle(4000);
            assertEquals(tab, main.getPosition());
            usable(main, "tab " + tab);
        }

        // a product of the home list, and its spec layer
        View product = StandIns.find(main.getWindow().getDecorView(), R.id.tv_product_name, "");
        assertTrue("the home page lists no product", product != null);
        tap(clickable(product));
        Activity detail = StandIns.follow(10000);
        assertTrue(String.valueOf(detail), detail instanceof ProductDetailActivity);
        StandIns.settle(10000);
        usable(detail, "product");
        tap(detail.findViewById(R.id.button_cart_submit));
        StandIns.settle(4000);
        usable(detail, "product's spec layer");
        tap(detail.findViewById(R.id.iv_close));
        detail.finish();

        // the sign-in page from the personal centre
        tap(tabs.getChildAt(4));
        StandIns.settle(4000);
        tap(main.findViewById(R.id.ll_user_un_login_head));
        Activity login = StandIns.follow(10000);
        assertTrue(String.valueOf(login), login instanceof LoginActivity);
        StandIns.settle(4000);
        usable(login, "sign-in");
    }

    /** The privacy agreement stays in blankj's SPUtils, kept across the tests of this sandbox: the next start is a first one again. */
    @After
    public void forgetTheAgreement() {
        SPUtils.getInstance().clear();
    }

    /** The nearest ancestor of v (or v) that takes clicks. */
    private static View clickable(View v) {
        while (!v.isClickable()) v = (View) v.getParent();
        return v;
    }

    private static void usable(Activity a, String where) {
        if (a instanceof FragmentActivity) ((FragmentActivity) a).getSupportFragmentManager().executePendingTransactions();
        usable(a.getWindow().getDecorView(), where);
    }

    /** Fails on each shown control that takes clicks but is 0 px, or lies outside the window with no scrolling parent. */
    private static void usable(View root, String where) {
        List<String> faults = new ArrayList<>();
        faults(root, faults);
        assertTrue(where + ": " + faults, faults.isEmpty());
    }

    private static void faults(View v, List<String> out) {
        if (!v.isShown()) return;
        if (v.hasOnClickListeners()) {
            boolean zero = v.getWidth() == 0 || v.getHeight() == 0;
            if (zero || !v.getGlobalVisibleRect(new Rect()) && !scrolls(v)) out.add(name(v) + "[" + v.getWidth() + "x" + v.getHeight() + (zero ? "]" : " off]"));
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) faults(((ViewGroup) v).getChildAt(i), out);
    }

    /** Whether a scrolling parent (or the product page's drag up to its details) can bring v into the window. */
    private static boolean scrolls(View v) {
        for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p instanceof android.widget.ScrollView || p instanceof androidx.core.widget.NestedScrollView || p instanceof android.widget.AdapterView
                    || p instanceof androidx.recyclerview.widget.RecyclerView || p instanceof android.widget.HorizontalScrollView || p instanceof ViewPager
                    || p instanceof com.dorvino.pelvavik.comm.view.DragScrollDetailsLayout) return true;
        }
        return false;
    }

    private static String name(View v) {
        return v.getId() == View.NO_ID ? v.getClass().getSimpleName() : v.getResources().getResourceEntryName(v.getId());
    }

    /** A touch at the centre of v's shown part, after checking that the touch reaches v and no view above it. */
    private static void tap(View v) {
        Rect shown = new Rect();
        assertTrue(name(v) + " is not on screen", v.isShown() && v.getGlobalVisibleRect(shown) && !shown.isEmpty());
        View root = v.getRootView();
        float x = shown.exactCenterX(), y = shown.exactCenterY();
        View hit = hit(root, (int) x, (int) y);
        assertTrue("a touch on " + name(v) + " reaches " + (hit == null ? "nothing" : name(hit)), hit == v);
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        StandIns.await(300, () -> false);
    }

    /** The topmost shown view that takes clicks at window point (x, y), as touch dispatch finds it. */
    private static View hit(View v, int x, int y) {
        Rect r = new Rect();
        if (!v.isShown() || !v.getGlobalVisibleRect(r) || !r.contains(x, y)) return null;
        for (int i = v instanceof ViewGroup ? ((ViewGroup) v).getChildCount() - 1 : -1; i >= 0; i--) {
            View found = hit(((ViewGroup) v).getChildAt(i), x, y);
            if (found != null) return found;
        }
        return v.isClickable() ? v : null;
    }
}
