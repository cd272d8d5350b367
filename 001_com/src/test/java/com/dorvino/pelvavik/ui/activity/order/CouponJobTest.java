package com.dorvino.pelvavik.ui.activity.order;

import android.view.View;
import android.widget.EditText;

import com.dorvino.pelvavik.CheckoutSession;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.api.ApiServer;

import static org.junit.Assert.assertTrue;

/** 我的优惠券: a valid redeem code typed on the open list adds its coupon to the unused list at once. */
@RunWith(RobolectricTestRunner.class)
public class CouponJobTest {

    @Test
    public void aRedeemedCodeShowsAtOnceInTheOpenList() throws Exception {
        ApiServer server = CheckoutSession.start().api;
        SelectCouponActivity coupons = Robolectric.buildActivity(SelectCouponActivity.class).setup().get();
        View root = coupons.getWindow().getDecorView();
        assertTrue(StandIns.describe(coupons), StandIns.await(10000, () -> unused(root) >= 0));
        StandIns.settle(10000);
        int before = unused(root);

        ((EditText) coupons.findViewById(R.id.et_coupon_code)).setText("XH2026BABY");
        coupons.findViewById(R.id.linearLayout_line_coupon).performClick();
        assertTrue(StandIns.describe(coupons), StandIns.await(10000, () -> unused(root) == before + 1 && StandIns.texts(root).contains("母婴商品可用")));
        server.stop();
    }

    /** The count on the 未使用 tab (-1 before the first answer). */
    private static int unused(View root) {
        for (String t : StandIns.texts(root)) if (t.startsWith("未使用(")) return Integer.parseInt(t.substring(4, t.length() - 1));
        return -1;
    }
}
