package com.dorvino.pelvavik.ui.activity.guesslike;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.StandIns;
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerFrameAdapter;
import com.pelvavik.library.le_library.model.ProductBaseVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.api.ApiServer;

import static org.junit.Assert.assertTrue;

/** The hot ranking the home module opens lists the stand-in's catalogue, best sellers first. */
@RunWith(RobolectricTestRunner.class)
public class HotRankingActivityTest {

    @Test
    public void listsTheBestSellersFirst() throws Exception {
        ApiServer server = ApiServer.start(0);
        System.setProperty(StandIns.API, server.base());
        StandIns.pointApp();
        HotRankingActivity.push(RuntimeEnvironment.getApplication(), 2, null);
        final Activity ranking = StandIns.follow(5000);
        assertTrue(String.valueOf(ranking), ranking instanceof HotRankingActivity);
        // discovery.json sales: 200001 980, 100001 320, 100002 150, 200002 45
        assertTrue(StandIns.describe(ranking), StandIns.await(10000, () -> {
            RecyclerView list = ranking.findViewById(R.id.listView_hot_list);
            List<String> skus = new ArrayList<>();
            if (list != null && list.getAdapter() != null) {
                for (Object p : ((BaseRecyclerFrameAdapter<?>) list.getAdapter()).getData()) skus.add(((ProductBaseVo) p).sku);
            }
            return skus.size() >= 4 && skus.subList(0, 4).equals(Arrays.asList("200001", "100001", "100002", "200002"));
        }));
        server.stop();
    }
}
