package com.dorvino.pelvavik.ui.activity.user;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvino.pelvavik.CheckoutSession;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.StandIns;
import com.dorvino.pelvavik.model.PointDetailDTO;
import com.dorvino.pelvavik.ui.activity.MainActivity;
import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.dorvino.pelvavik.ui.fragment.user.UserIntegralListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.api.ApiServer;

import static com.dorvino.pelvavik.ui.adapter.GuessLikeMultipleAdapterKt.TYPE_GUESS_LIKE_ITEM;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Member centre: settings > my wallet > my points lists the user's points records (as does the points link); the personal centre's points button opens the points mall;
 * the centre's lists below the user are reached by scrolling it, and its 猜你喜欢 goods are laid out below them; its sign-in entry is icon-sized and its ad a full-width banner. */
@RunWith(RobolectricTestRunner.class)
public class MemberCentreTest {

    @Test
    public void theWalletsPointsOpenThePointsHistory() throws Exception {
        ApiServer server = CheckoutSession.start().api;
        // settings (the personal centre's top-left button) > my wallet; without the centre's user info the wallet asks the server
        AppSettingActivity settings = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        settings.findViewById(R.id.view_my_wallet).performClick();
        Activity wallet = StandIns.follow(10000);
        assertTrue(String.valueOf(wallet), wallet instanceof UserMyWalletActivity);
        TextView balance = wallet.findViewById(R.id.textview_balance);
        assertTrue("no user info", StandIns.await(10000, () -> balance.getText().toString().endsWith("元")));
        wallet.findViewById(R.id.view_user_integral).performClick();
        Activity next = StandIns.follow(10000);
        assertTrue(String.valueOf(next), next instanceof UserIntegralActivity);
        UserIntegralActivity points = (UserIntegralActivity) next;

        ListView income = page(points, 0), spending = page(points, 1);
        assertTrue("income not listed: " + StandIns.describe(points), StandIns.await(10000, () -> records(income).size() == 3));
        // newest first; the first row as shown
        assertEquals("[晒单奖励 20, 购物返积分 30, 新人注册奖励 100]", records(income).toString());
        List<String> row = StandIns.texts(income.getChildAt(0));
        assertTrue(String.valueOf(row), row.contains("晒单奖励") && row.contains("+20") && row.contains("2024-05-05 18:02:11"));
        assertEquals("120", ((TextView) points.findViewById(R.id.textview_point_total)).getText().toString());

        points.findViewById(R.id.textview_expense).performClick();
        assertTrue("spending not listed: " + StandIns.describe(points), StandIns.await(10000, () -> records(spending).size() == 1));
        assertEquals("[积分兑换优惠券 30]", records(spending).toString());
        row = StandIns.texts(spending.getChildAt(0));
        assertTrue(String.valueOf(row), row.contains("积分兑换优惠券") && row.contains("-30"));
        server.stop();
    }

    @Test
    public void thePersonalCentresPointsButtonOpensThePointsMall() throws Exception {
        ApiServer server = CheckoutSession.start().api;
        MainActivity main = (MainActivity) StandIns.startApp(System.out);
        StandIns.openTab(main, 4);
        // the button answers once the user info is in
        TextView count = main.findViewById(R.id.tv_integral_count);
        assertTrue(StandIns.describe(main), StandIns.await(10000, () -> "120".equals(count.getText().toString())));
        main.findViewById(R.id.view_integral).performClick();
        Activity mall = StandIns.follow(10000);
        assertTrue(String.valueOf(mall), mall instanceof WebViewActivity);
        assertEquals(server.base() + "points-mall.html", mall.getIntent().getStringExtra("url"));
        server.stop();
    }

    @Test
    public void thePersonalCentresListsBelowTheUserAreScrolledIntoView() throws Exception {
        ApiServer server = CheckoutSession.start().api;
        MainActivity main = (MainActivity) StandIns.startApp(System.out);
        StandIns.openTab(main, 4);
        RecyclerView recommend = main.findViewById(R.id.rv_recommend);
        assertTrue(StandIns.describe(main), StandIns.await(10000, () -> recommend.getAdapter() != null && recommend.getAdapter().getItemCount() > 0));
        StandIns.settle(5000);
        recommend.requestRectangleOnScreen(new Rect(0, 0, recommend.getWidth(), recommend.getHeight()), true);
        Rect shown = new Rect();
        assertTrue("the recommendations can't be reached", StandIns.await(5000,
                () -> recommend.getGlobalVisibleRect(shown) && shown.height() == recommend.getHeight()));
        // below them the 猜你喜欢 goods, laid out in rows with a height
        RecyclerView goods = main.findViewById(R.id.rv_good_list);
        assertTrue(StandIns.describe(main), StandIns.await(10000, () -> {
            for (int i = 0; i < goods.getChildCount(); i++) {
                if (goods.getChildViewHolder(goods.getChildAt(i)).getItemViewType() == TYPE_GUESS_LIKE_ITEM && goods.getChildAt(i).getHeight() > 0) return true;
            }
            return false;
        }));
        // the header's sign-in entry is drawn at icon size and its ad across the header at a banner's height, not at the window's
        View sign = main.findViewById(R.id.imageView_sign), ad = main.findViewById(R.id.iv_bottom_ad);
        assertTrue(StandIns.describe(main), StandIns.await(10000, () -> sign.isShown() && ad.isShown() && ad.getHeight() > 0));
        float dp = main.getResources().getDisplayMetrics().density;
        assertTrue(sign.getWidth() + "x" + sign.getHeight(), sign.getWidth() > 0 && sign.getWidth() <= 48 * dp && sign.getHeight() == sign.getWidth());
        assertTrue(ad.getWidth() + "x" + ad.getHeight(), ad.getWidth() == ((View) ad.getParent()).getWidth()
                && ad.getHeight() < main.getWindow().getDecorView().getHeight() / 4);
        server.stop();
    }

    @Test
    public void thePointsLinkOpensThePointsHistory() throws Exception {
        ApiServer server = CheckoutSession.start().api;
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewActivity.pushBusUrl(start, "pelvavik://action?action=open&open=point");
        Activity next = StandIns.follow(10000);
        assertTrue(String.valueOf(next), next instanceof UserIntegralActivity);
        UserIntegralActivity points = (UserIntegralActivity) next;
        ListView income = page(points, 0);
        assertTrue("income not listed: " + StandIns.describe(points), StandIns.await(10000, () -> records(income).size() == 3));
        // the link names no total: the list's answer brings it
        assertEquals("120", ((TextView) points.findViewById(R.id.textview_point_total)).getText().toString());
        server.stop();
    }

    /** The points list of the pager's page (0 income, 1 spending). */
    private static ListView page(UserIntegralActivity points, int index) {
        int i = 0;
        for (Fragment f : points.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserIntegralListFragment && i++ == index) return f.getView().findViewById(R.id.active_list);
        }
        throw new AssertionError("no page " + index + ": " + StandIns.describe(points));
    }

    /** The records the list holds: "info point". */
    private static List<String> records(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            if (o instanceof PointDetailDTO) out.add(((PointDetailDTO) o).info + " " + ((PointDetailDTO) o).point);
        }
        return out;
    }
}
