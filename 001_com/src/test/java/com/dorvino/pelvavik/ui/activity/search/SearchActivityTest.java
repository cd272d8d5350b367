package com.dorvino.pelvavik.ui.activity.search;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvino.pelvavik.CheckoutSession;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.StandIns;
import com.dorvino.pelvavik.ui.activity.popshop.PopHomeChildFragment;
import com.dorvino.pelvavik.ui.activity.product.ProductSearchActivity;
import com.dorvino.pelvavik.ui.fragment.search.HotKeywordEntity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelvavik.library.le_library.config.LeSettingInfo;
import com.pelvavik.library.le_library.model.FilterProductVo;
import com.pelvavik.library.le_library.model.PopStoreInfoVo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import stubs.api.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Search and a category's product list, through the search screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private CheckoutSession shop;
    private ApiServer server;

    @Before
    public void start() throws Exception {
        shop = CheckoutSession.start();
        server = shop.api;
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The skus the results page of this screen lists, in order (empty while none). */
    static List<String> results(FragmentActivity screen) {
        List<String> skus = new ArrayList<>();
        Fragment f = screen.getSupportFragmentManager().findFragmentByTag("fragment_result");
        View list = f == null || f.getView() == null ? null : f.getView().findViewById(R.id.listView_products_list);
        if (list != null && ((RecyclerView) list).getAdapter() instanceof BaseQuickAdapter) {
            for (Object p : ((BaseQuickAdapter<?, ?>) ((RecyclerView) list).getAdapter()).getData()) skus.add(((FilterProductVo) p).sku);
        }
        return skus;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aKeywordListsTheMatchingProductsAndThePriceSortReordersThem() {
        List<String> matching = new ArrayList<>();
        for (JsonObject p : server.data.products()) if (p.get("name").getAsString().contains("奶粉")) matching.add(p.get("sku").getAsString());
        // the home search bar opens the screen without extras
        final SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("奶粉");
        search.navigationController.getRightButton().performClick();

        assertTrue(StandIns.describe(search), StandIns.await(10000, () -> results(search).equals(matching)));
        search.getSupportFragmentManager().findFragmentByTag("fragment_result").getView().findViewById(R.id.textView_price_click).performClick();
        assertTrue("not cheapest first: " + results(search), StandIns.await(10000, () -> {
            List<String> now = results(search);
            return now.size() == matching.size() && !now.equals(matching) && price(now.get(0)) <= price(now.get(now.size() - 1));
        }));

        // on a phone the sort tabs and a result's "+" have an area; "+" on 2段 (two specs) opens the spec dialog with
        // its groups' titles, and 1段 picked there with 加入购物车 goes to the cart
        View page = search.getSupportFragmentManager().findFragmentByTag("fragment_result").requireView();
        for (int id : new int[]{R.id.textView_composite_click, R.id.textView_sales_click, R.id.textView_price_click, R.id.textView_priority_click}) {
            View tab = page.findViewById(id);
            assertTrue(tab + " has no area", tab.getWidth() > 0 && tab.getHeight() > 0);
        }
        RecyclerView list = page.findViewById(R.id.listView_products_list);
        View plus = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (StandIns.texts(list.getChildAt(i)).toString().contains("2段")) plus = list.getChildAt(i).findViewById(R.id.iv_shopping_cart);
        }
        assertTrue(plus + " has no area", plus != null && plus.getWidth() > 0 && plus.getHeight() > 0);
        plus.performClick();
        assertTrue("no group titles", StandIns.await(10000, () -> {
            Fragment dialog = search.getSupportFragmentManager().findFragmentByTag("fragment_standard_select_layout");
            return dialog != null && dialog.getView() != null && StandIns.find(dialog.getView(), R.id.tv_title, "段位") != null
                    && StandIns.find(dialog.getView(), R.id.tv_title, "规格") != null;
        }));
        assertTrue("no 1段 or 加入购物车", StandIns.pickSpec(search, "1段"));
        boolean added = StandIns.await(10000, () -> {
            synchronized (server.data) {
                return shop.cart().lines.keySet().equals(Collections.singleton("100001"));
            }
        });
        assertTrue("cart: " + shop.cart().lines.keySet(), added);

        // a new word from the results page: the top-right button is the search again
        List<String> wipes = new ArrayList<>();
        for (JsonObject p : server.data.products()) if (p.get("name").getAsString().contains("80抽")) wipes.add(p.get("sku").getAsString());
        ((EditText) search.findViewById(R.id.et_search)).setText("80抽");
        search.navigationController.getRightButton().performClick();
        assertTrue(StandIns.describe(search), StandIns.await(10000, () -> results(search).equals(wipes)));
    }

    @Test
    public void theGuideShowsTheHotWordsOfTheSetting() {
        final String hot = server.data.obj("setting").getAsJsonArray("hot_search").get(0).getAsJsonObject().get("search_display").getAsString();
        final SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
        assertTrue(StandIns.describe(search), StandIns.await(10000, () -> {
            Fragment guide = search.getSupportFragmentManager().findFragmentByTag("fragment_hot_word");
            View list = guide == null || guide.getView() == null ? null : guide.getView().findViewById(R.id.rv_hot_keywords);
            if (list == null || ((RecyclerView) list).getAdapter() == null) return false;
            for (Object word : ((BaseQuickAdapter<?, ?>) ((RecyclerView) list).getAdapter()).getData()) {
                if (((HotKeywordEntity) word).t != null && hot.equals(((HotKeywordEntity) word).t.getKeyword())) return true;
            }
            return false;
        }));
    }

    @Test
    public void theGuideShowsTheSearchHistoryWhenThereAreNoHotWords() {
        synchronized (server.data) {
            server.data.obj("setting").add("hot_search", new JsonArray());
        }
        SearchActivity first = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
        ((EditText) first.findViewById(R.id.et_search)).setText("奶粉");
        first.navigationController.getRightButton().performClick();
        first.finish();

        final SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
        assertTrue(StandIns.describe(search), StandIns.await(10000, () -> {
            Fragment guide = search.getSupportFragmentManager().findFragmentByTag("fragment_hot_word");
            return guide != null && guide.getView() != null && StandIns.texts(guide.getView()).containsAll(Arrays.asList("历史搜索", "奶粉"));
        }));
    }

    @Test
    public void aSubCategoryOpensItsProducts() {
        // what the category tab's sub-category grid does for 湿巾 (sub-category 22)
        ProductSearchActivity.jump(RuntimeEnvironment.getApplication(), "湿巾", "22", "category");
        final Activity list = StandIns.follow(5000);
        assertTrue(String.valueOf(list), list instanceof OldSearchActivity);
        assertTrue(StandIns.describe(list), StandIns.await(10000, () -> results((FragmentActivity) list).contains("200002")));
        // only the catalogue's products of that sub-category
        List<String> own = new ArrayList<>();
        for (JsonObject p : server.data.products()) if (p.get("category_id").getAsInt() == 22) own.add(p.get("sku").getAsString());
        assertEquals(new HashSet<>(own), new HashSet<>(results((FragmentActivity) list)));
    }

    /**
     * A store search for a word that is a configured hot search of type 1 whose content is the word itself searches the
     * store for it (it looped between doSearch and execHotSearch until the stack overflowed).
     */
    @Test
    public void aStoreSearchForAHotSearchOfItsOwnWordSearchesTheStore() {
        JsonArray manual = new JsonArray();
        JsonObject hot = new JsonObject();
        hot.addProperty("search_display", "纸尿裤");
        hot.addProperty("search_type", 1);
        hot.addProperty("search_content", "纸尿裤");
        manual.add(hot);
        synchronized (server.data) {
            server.data.obj("setting").add("manual_hot_search", manual);
        }
        LeSettingInfo.get().init(RuntimeEnvironment.getApplication());
        assertTrue(StandIns.await(5000, () -> LeSettingInfo.setting.manual_hot_search != null));
        try {
            PopStoreInfoVo store = new PopStoreInfoVo();
            store.pop_store_id = "2";
            ProductSearchActivity.jump(RuntimeEnvironment.getApplication(), "", "", "", store);
            final Activity search = StandIns.follow(5000);
            assertTrue(String.valueOf(search), search instanceof ProductSearchActivity);
            ((EditText) search.findViewById(R.id.home_title_bar_search_edit)).setText("纸尿裤");
            ((ProductSearchActivity) search).navigationController.getRightButton().performClick();
            assertTrue(StandIns.describe(search), StandIns.await(5000, () -> {
                Fragment f = ((FragmentActivity) search).getSupportFragmentManager().findFragmentByTag(ProductSearchActivity.FRAGMENT_TAG_RESULT);
                return f instanceof PopHomeChildFragment && "纸尿裤".equals(f.requireArguments().getString("search_key"));
            }));
        } finally {
            LeSettingInfo.setting.manual_hot_search = null;
        }
    }

    private double price(String sku) {
        return server.data.product(sku).get("price").getAsDouble();
    }
}
