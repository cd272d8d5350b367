package com.dorvino.pelvavik.ui.activity.user;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvino.pelvavik.CheckoutSession;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.StandIns;
import com.dorvino.pelvavik.model.AttentionVo;
import com.dorvino.pelvavik.ui.activity.MainActivity;
import com.dorvino.pelvavik.ui.activity.product.ProductDetailActivity;
import com.dorvino.pelvavik.ui.adapter.AttentionAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.api.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A product followed on its detail page is listed on the favourites screen, the personal centre's 我的收藏 box. */
@RunWith(RobolectricTestRunner.class)
public class FavouriteTest {

    @Test
    public void aFollowedProductIsListedInTheFavourites() throws Exception {
        ApiServer server = CheckoutSession.start().api;
        MainActivity main = (MainActivity) StandIns.startApp(System.out);
        ProductDetailActivity.invokeActivity(RuntimeEnvironment.getApplication(), "100001");
        Activity detail = StandIns.follow(10000);
        String name = server.data.product("100001").get("name").getAsString();
        assertTrue(StandIns.describe(detail), StandIns.await(10000, () -> StandIns.texts(detail.getWindow().getDecorView()).contains(name)));
        detail.findViewById(R.id.fl_follow_item).performClick();
        assertTrue("not followed", StandIns.await(10000, () -> detail.findViewById(R.id.ib_follow).isSelected()));

        StandIns.openTab(main, 4);
        AccountSteps.openBox(main, "我的收藏");
        Activity favourites = StandIns.follow(10000);
        assertTrue(String.valueOf(favourites), favourites instanceof UserFavoriteListActivity);
        RecyclerView list = favourites.findViewById(R.id.fl_root);
        assertTrue("nothing listed", StandIns.await(10000, () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        AttentionVo listed = ((AttentionAdapter) list.getAdapter()).getData().get(0);
        assertEquals(name, listed.getProduct().prod_name);
        server.stop();
    }
}
