package com.dorvino.pelvavik.ui.activity.product;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.StandIns;
import com.pelvavik.library.le_library.comm.collection.SensorsOriginVo;
import com.pelvavik.library.le_library.model.SecKillProductVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.api.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The flash-sale page lists the schedule on sale now; its sold-out product opens the sold-out page. */
@RunWith(RobolectricTestRunner.class)
public class ProductSecKillDetailActivityTest {

    @Test
    public void listsTheScheduleOnSaleAndASoldOutProductOpensTheSoldOutPage() throws Exception {
        ApiServer server = ApiServer.start(0);
        final ProductSecKillDetailActivity page = openPage(server);
        final RecyclerView[] list = new RecyclerView[1];
        // discovery.json: schedule 1001 (on sale) holds 100002 and the sold-out 200001
        assertTrue(StandIns.describe(page), StandIns.await(10000, () ->
                skus(list[0] = page.getMAdapter() == null ? null : page.getMAdapter().getCurrentChildRecyclerView()).equals(Arrays.asList("100002", "200001"))));

        // the child list sits in a pager, the outer list's last row, which takes the list's height: it lays out its rows
        assertOpensTheSoldOutPage(page, list[0], 1);
        server.stop();
    }

    @Test
    public void aProductWhoseFlashSaleStockIsAllTakenOpensTheSoldOutPage() throws Exception {
        ApiServer server = ApiServer.start(0);
        final ProductSecKillDetailActivity page = openPage(server);
        assertTrue(StandIns.describe(page), StandIns.await(10000, () -> page.findViewById(R.id.viewPager_root) != null));
        // discovery.json: schedule 1003, the third tab, holds 100001 with its flash-sale share all taken (1.0, 100%)
        // while the shop still has it in stock
        ((ViewPager) page.findViewById(R.id.viewPager_root)).setCurrentItem(2);
        final RecyclerView[] list = new RecyclerView[1];
        assertTrue(StandIns.describe(page), StandIns.await(10000, () ->
                skus(list[0] = page.getMAdapter().getCurrentChildRecyclerView()).equals(Arrays.asList("100001"))));
        assertOpensTheSoldOutPage(page, list[0], 0);
        server.stop();
    }

    @Test
    public void theSoldOutPageIsToldTheTimeAndStateOfTheScheduleTapped() throws Exception {
        ApiServer server = ApiServer.start(0);
        final ProductSecKillDetailActivity page = openPage(server);
        final RecyclerView[] list = new RecyclerView[1];
        // discovery.json: schedule 1001, "10:00;抢购中", holds the sold-out 200001 second
        assertTrue(StandIns.describe(page), StandIns.await(10000, () ->
                skus(list[0] = page.getMAdapter() == null ? null : page.getMAdapter().getCurrentChildRecyclerView()).equals(Arrays.asList("100002", "200001"))));
        SensorsOriginVo origin = assertOpensTheSoldOutPage(page, list[0], 1).getIntent().getParcelableExtra("INTENT_SENSORS");
        assertEquals("10:00", origin.timeInterval);
        assertEquals("抢购中", origin.intervalStatus);
        server.stop();
    }

    /** Opens the flash-sale page on the API stand-in given. */
    private static ProductSecKillDetailActivity openPage(ApiServer server) throws Exception {
        System.setProperty(StandIns.API, server.base());
        StandIns.pointApp();
        return Robolectric.buildActivity(ProductSecKillDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductSecKillDetailActivity.class)).setup().get();
    }

    /** Taps the list's row at the position, once laid out, and expects the sold-out page to open; returns it. */
    private static Activity assertOpensTheSoldOutPage(ProductSecKillDetailActivity page, RecyclerView list, int position) {
        assertTrue(StandIns.describe(page), StandIns.await(5000, () -> list.getHeight() > 0 && list.findViewHolderForAdapterPosition(position) != null));
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Activity next = StandIns.follow(5000);
        assertTrue(String.valueOf(next), next instanceof ProductSecKillStockActivity);
        return next;
    }

    private static List<String> skus(RecyclerView list) {
        List<String> skus = new ArrayList<>();
        if (list != null && list.getAdapter() instanceof BaseQuickAdapter) {
            for (Object p : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) skus.add(((SecKillProductVo) p).sku);
        }
        return skus;
    }
}
