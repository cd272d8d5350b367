package com.dorvino.pelvavik.ui.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.dalsaza.libs.core.comm.bus.url.UrlParser;
import com.dalsaza.libs.core.comm.bus.url.route.UrlRoute;
import com.dorvino.pelvavik.CheckoutSession;
import com.dorvino.pelvavik.StandIns;
import com.dorvino.pelvavik.ui.fragment.homepage.TabClassifyFragment;
import com.dorvino.pelvavik.ui.fragment.homepage.category.CateGoryFragment;
import com.dorvino.pelvavik.ui.shoppingcartref.RootShoppingCartFragment;
import com.hjq.permissions.Permission;
import com.pelvavik.library.le_library.ui.webview.X5WebViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import stubs.api.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main tabs: the back key after tab switches, and links from the home: to a tab, to an outside page. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @Test
    public void aSecondBackPressAfterTabSwitchesLeavesTheApp() throws Exception {
        StandIns.pointApp();
        MainActivity main = (MainActivity) StandIns.startApp(System.out);
        StandIns.openTab(main, 3);
        List<Integer> on3 = iconColours(main);
        StandIns.openTab(main, 1);
        List<Integer> on1 = iconColours(main);
        // the five tab icons are told apart by colour, and the chosen tab's colour changes as it is chosen or left
        assertEquals(on3.toString(), 5, new HashSet<>(on3).size());
        assertEquals(on1.toString(), 5, new HashSet<>(on1).size());
        assertTrue(on3 + " then " + on1, !on3.get(1).equals(on1.get(1)) && !on3.get(3).equals(on1.get(3)));

        main.onBackPressed();
        assertFalse("the first press only warns", main.isFinishing());
        main.onBackPressed();
        assertTrue(StandIns.describe(main), main.isFinishing());
        assertEquals(main.getCurrentFragment(), main.getSupportFragmentManager().findFragmentById(com.dorvino.pelvavik.R.id.layout_homepage_main));
    }

    /** The colour each bottom tab's icon shows now (its placeholder shape in its current state). */
    private static List<Integer> iconColours(MainActivity main) {
        ViewGroup tabs = main.findViewById(com.dorvino.pelvavik.R.id.layout_navigation_bottom);
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ImageView icon = tabs.getChildAt(i).findViewById(com.dorvino.pelvavik.R.id.imageview_icon);
            out.add(((GradientDrawable) icon.getDrawable().getCurrent()).getColor().getDefaultColor());
        }
        return out;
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

    @Test
    public void anOutsideWebLinkOpensTheWebPageWhichStaysOpen() throws Exception {
        StandIns.pointApp();
        MainActivity main = (MainActivity) StandIns.startApp(System.out);
        StandIns.settle(10000);
        // the fallback routes are process-wide: keep only the one this test's application added (the last)
        java.lang.reflect.Field added = UrlRoute.class.getDeclaredField("ROUTES");
        added.setAccessible(true);
        java.util.List<?> routes = (java.util.List<?>) added.get(null);
        routes.subList(0, routes.size() - 1).clear();
        String url = "https://news.elsewhere.example/2021/777.html";
        assertTrue(UrlParser.getInstance().parser(main, url));

        Activity web = StandIns.follow(5000);
        assertTrue(String.valueOf(web), web instanceof WebViewActivity);
        assertEquals(url, web.getIntent().getStringExtra("url"));
        StandIns.settle(5000);
        assertFalse("the page shows in place", web.isFinishing());
        X5WebViewFragment page = (X5WebViewFragment) ((WebViewActivity) web).mWebViewFragment;
        assertTrue(String.valueOf(page.mWebView.getUrl()), page.mWebView.getUrl().startsWith(url));
        assertNull("nothing else opens", org.robolectric.Shadows.shadowOf(web).getNextStartedActivity());
    }

    @Test
    public void withoutTheNetworkTheCategoryTabOffersARetry() throws Exception {
        ApiServer api = ApiServer.start(0);
        System.setProperty(StandIns.API, api.base());
        StandIns.pointApp();
        MainActivity main = (MainActivity) StandIns.startApp(System.out);
        StandIns.settle(10000);
        api.stop();
        StandIns.openTab(main, 1);
        // the 分类 page's request finds no server: the page shows its network error view, which retries when tapped
        assertTrue(StandIns.describe(main), StandIns.await(10000, () -> {
            for (Fragment page : ((TabClassifyFragment) main.getCurrentFragment()).getChildFragmentManager().getFragments()) {
                if (page instanceof CateGoryFragment && "分类".equals(((CateGoryFragment) page).getTitle())) return ((CateGoryFragment) page).getDialogHUB().isErrorViewShowing;
            }
            return false;
        }));
    }

    /** A signed-in shopper on a shop page follows its link to an outside page: the outside page gets no token of the shopper. */
    @Test
    public void aLinkFromAShopPageToAnOutsidePageCarriesNoToken() throws Exception {
        ApiServer server = CheckoutSession.start().api;
        X5WebViewFragment page = (X5WebViewFragment) openWebPage(server.base() + "points-mall.html").mWebViewFragment;
        assertTrue("the shop page has its token: " + page.mWebView.getUrl(), page.mWebView.getUrl().contains("token="));

        String outside = "https://news.elsewhere.example/2021/777.html";
        followLink(page, outside);
        StandIns.await(1000, () -> false);
        assertTrue(page.mWebView.getUrl(), page.mWebView.getUrl().startsWith(outside) && !page.mWebView.getUrl().contains("token="));
        // the pages' other requests are answered before the server stops (a failed one would be handled in the next test)
        StandIns.settle(10000);
        server.stop();
    }

    /** A phone link on a web page (tel: with no slashes) is handed to the phone's dialer. */
    @Test
    public void aPhoneLinkOnAWebPageOpensTheDialer() throws Exception {
        StandIns.pointApp();
        WebViewActivity web = openWebPage("https://news.elsewhere.example/2021/777.html");
        followLink((X5WebViewFragment) web.mWebViewFragment, "tel:4008001234");
        Intent dial = shadowOf(web).getNextStartedActivity();
        assertTrue(String.valueOf(dial), dial != null && Intent.ACTION_VIEW.equals(dial.getAction()) && "tel:4008001234".equals(dial.getDataString()));
    }

    /** A page's file chooser offers the camera: the camera app is given a content URI of the app's file provider, as a file URI handed to another app is refused. */
    @Test
    public void aWebPagesFileChooserGivesTheCameraAContentUri() throws Exception {
        StandIns.pointApp();
        WebViewActivity web = openWebPage("https://news.elsewhere.example/2021/777.html");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.Group.STORAGE);
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(web.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capturing = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capturing.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(web.getPackageManager()).addIntentFilterForActivity(camera, capturing);
        X5WebViewFragment page = (X5WebViewFragment) web.mWebViewFragment;
        java.lang.reflect.Field chrome = X5WebViewFragment.class.getDeclaredField("webChromeClient");
        chrome.setAccessible(true);
        forgetFileProviderRoots();
        ((com.tencent.smtt.sdk.WebChromeClient) chrome.get(page)).onShowFileChooser(page.mWebView, files -> { }, null);
        forgetFileProviderRoots();

        Intent chooser = shadowOf(web).getNextStartedActivity();
        assertTrue(String.valueOf(chooser), chooser != null && Intent.ACTION_CHOOSER.equals(chooser.getAction()));
        Intent capture = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(String.valueOf(output), "content", output.getScheme());
        assertEquals(web.getPackageName() + ".fileprovider", output.getAuthority());
    }

    /** FileProvider keeps each authority's roots in a static map, taken from the storage folders of the test that
     *  first asked; each Robolectric test has its own folders, so the map is emptied around this test's call. */
    private static void forgetFileProviderRoots() throws Exception {
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    /** Opens the web view screen on the url and waits for its page to load. */
    private static WebViewActivity openWebPage(String url) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", url);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
        X5WebViewFragment page = (X5WebViewFragment) web.mWebViewFragment;
        assertTrue(StandIns.describe(web), StandIns.await(10000, () -> page.mWebView != null && page.mWebView.getUrl() != null));
        return web;
    }

    /** A link on the page is followed: the page's web view client is asked to load it. */
    private static void followLink(X5WebViewFragment page, String url) {
        WebView view = (WebView) page.mWebView.getView();
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
    }
}
