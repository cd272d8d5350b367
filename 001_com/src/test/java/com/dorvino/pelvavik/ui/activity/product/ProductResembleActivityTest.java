package com.dorvino.pelvavik.ui.activity.product;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.StandIns;
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter;
import com.pelvavik.library.le_library.model.ProductBaseVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import stubs.api.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Find similar: a product's similar products, its own category first, two a row. */
@RunWith(RobolectricTestRunner.class)
public class ProductResembleActivityTest {

    @Test
    public void listsTheProductsOfTheSameCategoryFirst() throws Exception {
        ApiServer server = ApiServer.start(0);
        System.setProperty(StandIns.API, server.base());
        StandIns.pointApp();
        ProductBaseVo product = new ProductBaseVo();
        product.sku = "100001";
        product.prod_title = "有机婴儿奶粉 1段 800g";
        ProductResembleActivity.push(RuntimeEnvironment.getApplication(), product);
        final Activity similar = StandIns.follow(5000);
        assertTrue(String.valueOf(similar), similar instanceof ProductResembleActivity);
        assertTrue(StandIns.describe(similar), StandIns.await(10000, () -> {
            ListView list = similar.findViewById(R.id.lv_content);
            List<List<String>> rows = new ArrayList<>();
            for (Object row : ((BaseFrameAdapter<?>) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).getData()) {
                List<String> skus = new ArrayList<>();
                for (Object p : (List<?>) row) skus.add(((ProductBaseVo) p).sku);
                rows.add(skus);
            }
            // 100002 and 300001 share the category of 100001; the rest of the catalogue follows
            return !rows.isEmpty() && rows.get(0).size() == 2 && new HashSet<>(rows.get(0)).equals(new HashSet<>(Arrays.asList("100002", "300001")))
                    && rows.subList(0, rows.size() - 1).stream().allMatch(r -> r.size() == 2);
        }));
        server.stop();
    }

    /** A row view reused for a product without promotion tags shows none of the tags the earlier product had. */
    @Test
    public void aReusedRowShowsNoTagsOfTheProductBefore() throws Exception {
        ApiServer server = ApiServer.start(0);
        System.setProperty(StandIns.API, server.base());
        StandIns.pointApp();
        ProductBaseVo product = new ProductBaseVo();
        product.sku = "100001";
        ProductResembleActivity.push(RuntimeEnvironment.getApplication(), product);
        final Activity similar = StandIns.follow(5000);
        ListView list = similar.findViewById(R.id.lv_content);
        BaseFrameAdapter<?> adapter = (BaseFrameAdapter<?>) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertTrue(StandIns.describe(similar), StandIns.await(10000, () -> adapter.getData().size() > 1));
        ((ProductBaseVo) ((List<?>) adapter.getData().get(0)).get(0)).promotion_tag = Arrays.asList("秒杀");
        ((ProductBaseVo) ((List<?>) adapter.getData().get(1)).get(0)).promotion_tag = null;
        View row = adapter.getView(1, adapter.getView(0, null, list), list);
        assertEquals(0, ((ViewGroup) row.findViewById(R.id.view_left_product).findViewById(R.id.tag_list)).getChildCount());
        server.stop();
    }
}
