package com.dorvino.pelvavik.ui.activity.product;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvino.pelvavik.CheckoutSession;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.StandIns;
import com.dorvino.pelvavik.model.ProductReviewVo;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Product reviews: a shopper reviews a product of an order, and the product's review list shows it first. */
@RunWith(RobolectricTestRunner.class)
public class ProductReviewTest {

    @Test
    public void aSubmittedReviewIsListedForTheProduct() throws Exception {
        CheckoutSession session = CheckoutSession.start();
        JsonObject order = session.addUnpaidOrder("SN100015001", "268.00");
        order.addProperty("status", "paid");
        JsonObject line = new JsonObject();
        line.addProperty("sku", "100001");
        JsonArray products = new JsonArray();
        products.add(line);
        order.add("products", products);

        // as ProductEvaluateActivity.invokeActivity opens it from the order's review button
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductEvaluateActivity.class);
        intent.putExtra(ProductEvaluateActivity.INTENT_ORDER_SOURCE, 1);
        intent.putExtra(ProductEvaluateActivity.INTENT_REVIEW_ID, 0);
        intent.putExtra(ProductEvaluateActivity.INTENT_ORDER_ID_BUNDLE, 5001);
        intent.putExtra(ProductEvaluateActivity.INTENT_PRODUCT_ID_BUNDLE, 100001);
        intent.putExtra(ProductEvaluateActivity.INTENT_PRODUCT_NAME_BUNDLE, "有机婴儿奶粉 1段 800g");
        intent.putExtra(ProductEvaluateActivity.INTENT_PRODUCT_IMAGE_BUNDLE, "");
        intent.putExtra(ProductEvaluateActivity.INTENT_PRODUCT_SKU_BUNDLE, "100001");
        intent.putExtra(ProductEvaluateActivity.INTENT_IS_ADD_COMMENT, false);
        ProductEvaluateActivity evaluate = Robolectric.buildActivity(ProductEvaluateActivity.class, intent).setup().get();
        // its quick words lie in rows (the list's layout manager comes from the layout)
        RecyclerView words = evaluate.findViewById(R.id.rv_word);
        assertTrue(StandIns.describe(evaluate), StandIns.await(2000, () -> words.getChildCount() == 5));
        ((EditText) evaluate.findViewById(R.id.edit_content)).setText("罐子密封好，宝宝喝了不上火");
        evaluate.navigationController.getRightButton().performClick();
        assertTrue("the review was not accepted", StandIns.await(10000, evaluate::isFinishing));

        // as ProdDetailActivity opens the product's reviews
        Intent reviews = new Intent().putExtra(ProductReviewListActivity.INTENT_REVIEW_PRODUCT_ID_BUNDLE, 100001);
        reviews.setClass(evaluate, ProductReviewListActivity.class);
        ProductReviewListActivity list = Robolectric.buildActivity(ProductReviewListActivity.class, reviews).setup().get();
        ListView view = list.findViewById(R.id.lv_product_review);
        assertTrue("nothing listed", StandIns.await(10000, () -> view.getAdapter() != null && view.getAdapter().getCount() >= 3));
        ProductReviewVo first = (ProductReviewVo) view.getAdapter().getItem(0);
        assertEquals("罐子密封好，宝宝喝了不上火", first.review_desc);
        assertEquals(session.user.get("nick_name").getAsString(), first.member_name);
        assertTrue(StandIns.describe(list), StandIns.texts(list.getWindow().getDecorView()).contains("罐子密封好，宝宝喝了不上火"));
        session.api.stop();
    }
}
