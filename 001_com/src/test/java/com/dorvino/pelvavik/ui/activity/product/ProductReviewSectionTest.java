package com.dorvino.pelvavik.ui.activity.product;

import android.app.Activity;
import android.view.View;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.StandIns;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import stubs.api.ApiServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The product page's review section shows a review the stand-in holds for that product; its title opens the review list. */
@RunWith(RobolectricTestRunner.class)
public class ProductReviewSectionTest {

    @Test
    public void productPageShowsAReviewOfTheProduct() throws Exception {
        ApiServer server = ApiServer.start(0);
        System.setProperty(StandIns.API, server.base());
        StandIns.pointApp();
        final String sku = "100001";
        // a review of the product among the stand-in's seed reviews
        String text = null;
        JsonObject seeds = JsonParser.parseReader(new InputStreamReader(ApiServer.class.getResourceAsStream("reviews.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : seeds.getAsJsonArray("reviews")) {
            if (text == null && sku.equals(e.getAsJsonObject().get("sku").getAsString())) text = e.getAsJsonObject().get("review_desc").getAsString();
        }
        assertNotNull("no seed review of " + sku, text);
        final String review = text;

        ProductDetailActivity.invokeActivity(RuntimeEnvironment.getApplication(), sku);
        final Activity detail = StandIns.follow(10000);
        assertTrue("no product detail opened", detail instanceof ProductDetailActivity);
        assertTrue(StandIns.describe(detail), StandIns.await(10000, () -> {
            View section = detail.findViewById(R.id.lv_comment_list_layout);
            return section != null && StandIns.texts(section).contains(review);
        }));
        assertTrue("no 查看全部评论", detail.findViewById(R.id.tv_comment_more).isShown());

        // a tap on the section's title opens the product's review list
        ((View) detail.findViewById(R.id.tv_comment_title).getParent()).performClick();
        final Activity list = StandIns.follow(10000);
        assertTrue("no review list opened: " + list, list instanceof ProductEvaluateListActivity);
        assertTrue(StandIns.describe(list), StandIns.await(10000, () -> StandIns.texts(list.findViewById(R.id.lv_evaluate)).contains(review)));
        server.stop();
    }
}
