package com.dorvino.pelvavik.ui.activity.search;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.StandIns;
import com.pelvavik.library.le_library.model.FilterProductVo;
import com.pelvavik.library.le_library.model.PromotionInfoVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.api.ApiServer;

import static org.junit.Assert.assertTrue;

/** A promotion's product list holds the goods that take part in it, under the promotion's title. */
@RunWith(RobolectricTestRunner.class)
public class SearchPromotionTest {

    @Test
    public void aPromotionListsItsGoods() throws Exception {
        ApiServer server = ApiServer.start(0);
        System.setProperty(StandIns.API, server.base());
        StandIns.pointApp();
        // cartextra.json: promotion 811 (奶粉满500减50) takes 100001 and 100002
        PromotionInfoVo promotion = new PromotionInfoVo();
        promotion.promotion_id = 811;
        // as the product page's promotion row opens it (the main cart's list)
        SearchPromotionActivity.invokeActivity(RuntimeEnvironment.getApplication(), "促销活动", promotion, 1, "商详促销", "商详促销");
        final Activity list = StandIns.follow(5000);
        assertTrue(String.valueOf(list), list instanceof SearchPromotionActivity);
        assertTrue(StandIns.describe(list), StandIns.await(10000, () -> results(list).equals(Arrays.asList("100001", "100002"))
                && StandIns.texts(list.getWindow().getDecorView()).contains("奶粉满500减50")));
        server.stop();
    }

    /** The skus of the promotion's result list (the result fragment is the screen's root fragment). */
    private static List<String> results(Activity screen) {
        List<String> skus = new ArrayList<>();
        RecyclerView list = screen.findViewById(R.id.listView_products_list);
        if (list != null && list.getAdapter() instanceof BaseQuickAdapter) {
            for (Object p : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) skus.add(((FilterProductVo) p).sku);
        }
        return skus;
    }
}
