package com.dorvino.pelvavik.ui.activity.order;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvino.pelvavik.CheckoutSession;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.StandIns;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.List;

import stubs.api.ApiServer;
import stubs.api.ShopData;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * 我的优惠券: a valid redeem code typed on the open list, or a coupon taken in the 领券中心 opened from it, shows in
 * the unused list at once; each tab lists its own coupons, a list longer than a page all of them once scrolled.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {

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

    @Test
    public void aCouponTakenInTheCentreShowsOnReturn() throws Exception {
        CheckoutSession session = CheckoutSession.start();
        ActivityController<SelectCouponActivity> list = Robolectric.buildActivity(SelectCouponActivity.class).setup();
        View root = list.get().getWindow().getDecorView();
        assertTrue(StandIns.describe(list.get()), StandIns.await(10000, () -> unused(root) == 0));
        StandIns.settle(10000);

        list.get().findViewById(R.id.linearLayout_collar_coupon).performClick();
        list.pause();
        Activity centre = StandIns.follow(10000);
        ViewGroup rows = centre.findViewById(R.id.receive_coupon_listview);
        assertTrue(StandIns.describe(centre), StandIns.await(10000, () -> StandIns.texts(rows).contains("奶粉类商品可用")));
        for (int i = 0; i < rows.getChildCount(); i++) {
            View take = rows.getChildAt(i).findViewById(R.id.btn_coupon_receive);
            if (take != null && take.isShown() && StandIns.texts(rows.getChildAt(i)).contains("奶粉类商品可用")) take.performClick();
        }
        assertTrue(StandIns.await(10000, () -> ShopData.of(session.api.data.coupons, session.user).size() == 1));
        centre.finish();
        list.resume();
        assertTrue(StandIns.describe(list.get()), StandIns.await(10000, () -> unused(root) == 1 && page(list.get(), 0).contains("奶粉类商品可用")));
        session.api.stop();
    }

    @Test
    public void eachTabListsItsOwnCoupons() throws Exception {
        CheckoutSession session = CheckoutSession.start();
        List<JsonObject> held = ShopData.of(session.api.data.coupons, session.user);
        held.add(coupon("未到期的券", "2099.12.31"));
        held.add(coupon("已到期的券", "2020.01.31"));
        SelectCouponActivity coupons = Robolectric.buildActivity(SelectCouponActivity.class).setup().get();
        ViewGroup tabs = coupons.findViewById(R.id.coupon_indicator);
        assertTrue(StandIns.describe(coupons), StandIns.await(10000, () -> page(coupons, 0).contains("未到期的券")));
        assertFalse(page(coupons, 0).contains("已到期的券"));

        tabs.getChildAt(1).performClick();
        StandIns.settle(10000);
        assertTrue(StandIns.describe(coupons), page(coupons, 1).contains("咦？还没有优惠券，快去领！") && !page(coupons, 1).contains("未到期的券"));
        tabs.getChildAt(2).performClick();
        assertTrue(StandIns.describe(coupons), StandIns.await(10000, () -> page(coupons, 2).contains("已到期的券")));
        assertFalse(page(coupons, 2).contains("未到期的券"));
        session.api.stop();
    }

    @Test
    public void scrollingToTheEndListsCouponsPastTheFirstPage() throws Exception {
        CheckoutSession session = CheckoutSession.start();
        List<JsonObject> held = ShopData.of(session.api.data.coupons, session.user);
        for (int i = 1; i <= 25; i++) held.add(coupon("第" + i + "张券", "2099.12.31"));
        SelectCouponActivity coupons = Robolectric.buildActivity(SelectCouponActivity.class).setup().get();
        assertTrue(StandIns.describe(coupons), StandIns.await(10000, () -> page(coupons, 0).contains("第1张券")));
        StandIns.settle(10000);

        // pages of 20: the 21st to 25th come when the list is scrolled to its end
        RecyclerView list = coupons.getSupportFragmentManager().findFragmentByTag("fragment_mine_coupon").getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager_coupon + ":0").requireView().findViewById(R.id.rcv_coupon_list);
        assertTrue(StandIns.describe(coupons), StandIns.await(10000, () -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 25;
        }));
        session.api.stop();
    }

    /** A coupon of 10 off 100 held by the user, valid until the end day (yyyy.MM.dd). */
    private static JsonObject coupon(String info, String end) {
        JsonObject k = new JsonObject();
        k.addProperty("coupon_id", info);
        k.addProperty("info", info);
        k.addProperty("amount", "10.00");
        k.addProperty("condition", "满100元可用");
        k.addProperty("start_date_time", "2020.01.01");
        k.addProperty("end_date_time", end);
        return k;
    }

    /** The texts of the coupon tab at this position (none before the pager made its page). */
    private static List<String> page(SelectCouponActivity coupons, int position) {
        Fragment mine = coupons.getSupportFragmentManager().findFragmentByTag("fragment_mine_coupon");
        Fragment page = mine.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager_coupon + ":" + position);
        return page == null || page.getView() == null ? Collections.emptyList() : StandIns.texts(page.getView());
    }

    /** The count on the 未使用 tab (-1 before the first answer). */
    private static int unused(View root) {
        for (String t : StandIns.texts(root)) if (t.startsWith("未使用(")) return Integer.parseInt(t.substring(4, t.length() - 1));
        return -1;
    }
}
