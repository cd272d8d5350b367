package com.dorvino.pelvavik.ui.activity.product;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dorvino.pelvavik.CheckoutSession;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.StandIns;
import com.dorvino.pelvavik.ui.activity.order.submit.OrderSubmitPreSellActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProductPreSaleTest {

    /**
     * The page of a product on pre-sale (presale.json's full-payment sale of 200001) shows the pre-sale
     * row; it opens the pre-sale page, whose lower screen holds the product's details and whose "立即购买" opens the pre-sale checkout settling the pre-sale price.
     */
    @Test
    public void thePreSaleRowLeadsToThePreSaleCheckout() throws Exception {
        CheckoutSession shop = CheckoutSession.start();
        shop.addAddress();
        ProductDetailActivity.invokeActivity(RuntimeEnvironment.getApplication(), "200001");
        Activity detail = StandIns.follow(10000);
        View row = detail.findViewById(R.id.ll_pre_sell_layout);
        assertTrue(StandIns.describe(detail), StandIns.await(10000, () -> row.getVisibility() == View.VISIBLE
                && ((TextView) detail.findViewById(R.id.tv_pre_sell_desc)).getText().toString().contains("全款预售")));

        row.performClick();
        Activity page = StandIns.follow(10000);
        assertTrue(String.valueOf(page), page instanceof ProductPreSellDetailsActivity);
        TextView buy = page.findViewById(R.id.tv_submit_cart_info);
        assertTrue(StandIns.describe(page), StandIns.await(10000, () -> "立即购买".contentEquals(buy.getText())));
        // its lower screen holds the product's details, as the product page's does
        View extra = page.findViewById(R.id.fl_extra_layout);
        assertTrue(StandIns.describe(page), StandIns.await(10000, () -> StandIns.texts(extra).containsAll(java.util.Arrays.asList("图文详情", "参数规格", "售后服务", "200001"))));
        page.findViewById(R.id.button_cart_submit).performClick();

        Activity submit = StandIns.follow(10000);
        assertTrue(String.valueOf(submit), submit instanceof OrderSubmitPreSellActivity);
        TextView pay = submit.findViewById(R.id.ordsub_tv_pay_money);
        assertTrue(StandIns.describe(submit), StandIns.await(10000, () -> pay.getText().toString().contains("89")));
    }
}
