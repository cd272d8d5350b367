package com.dorvino.pelvavik.ui.activity.calendar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerFrameAdapter;
import com.dorvino.pelvavik.CheckoutSession;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.StandIns;
import com.dorvino.pelvavik.comm.view.SignFloatView;
import com.dorvino.pelvavik.model.AssistModel;
import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.dorvino.pelvavik.ui.activity.product.ProductDetailActivity;
import com.pelvavik.library.le_library.model.BalanceInfoVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubs.api.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The sign-in calendar shows the friends who helped and opens their list; a sign-in's award then shows in the
 * award details (奖励金明细) of the withdraw page; a finished task of the sign-in page raises the balance it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void theAssistListAndTheCashDetailsOfASignInShow() throws Exception {
        ApiServer server = CheckoutSession.start().api;
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        TextView assist = calendar.findViewById(R.id.tv_assist_post_des);
        assertTrue(StandIns.describe(calendar), StandIns.await(10000, () -> assist.getText().toString().startsWith("3位好友已为你助力")));

        calendar.findViewById(R.id.ll_assist_post_layout).performClick();
        DialogFragment[] helpers = new DialogFragment[1];
        assertTrue("no assist list", StandIns.await(10000, () -> (helpers[0] = (DialogFragment) calendar.getSupportFragmentManager()
                .findFragmentByTag("show_assist_dialog")) != null && helpers[0].getView() != null));
        RecyclerView list = helpers[0].requireView().findViewById(R.id.rv_assist_content);
        assertTrue("no helpers listed", StandIns.await(10000, () -> data(list).size() == 3));
        assertEquals("豆豆妈", ((AssistModel) data(list).get(0)).name);
        helpers[0].dismiss();

        Button sign = calendar.findViewById(R.id.bt_sign_flag);
        sign.performClick();
        assertTrue("not signed in", StandIns.await(10000, () -> "好友助力,继续领奖励".equals(sign.getText().toString())));

        Robolectric.buildActivity(SignInWithdrawActivity.class, new Intent(RuntimeEnvironment.getApplication(), SignInWithdrawActivity.class)
                .putExtra("intent_action", "1")).setup();
        Dialog details = ShadowDialog.getLatestDialog();
        RecyclerView records = details.findViewById(R.id.recyclerView_award_record);
        assertTrue("no award details", StandIns.await(10000, () -> data(records).size() == 1));
        BalanceInfoVo award = (BalanceInfoVo) data(records).get(0);
        assertEquals("签到奖励", award.content);
        assertEquals(1, award.amount_type);
        assertEquals(0.1f, award.amount, 0.001f);
        server.stop();
    }

    /** A browse task of the sign-in page (a product link with its signActivityID) is credited once the browsing ends; the calendar shows the raised balance. */
    @Test
    public void aFinishedBrowseTaskRaisesTheSignBalance() throws Exception {
        ApiServer server = CheckoutSession.start().api;
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewActivity.pushBusUrl(start, "https://m.shop.example/product/single/sku/100001.html?signActivityID=31&money=0.20");
        Activity product = StandIns.follow(10000);
        assertTrue(String.valueOf(product), product instanceof ProductDetailActivity);
        SignFloatView[] task = new SignFloatView[1];
        assertTrue("no task bar: " + StandIns.describe(product), StandIns.await(10000, () -> (task[0] = CheckoutSession.find(product.getWindow().getDecorView(), SignFloatView.class)) != null
                && "+0.20元".equals(((TextView) task[0].findViewById(R.id.tv_desc)).getText().toString())));
        // the user keeps browsing (a touch on the page): the bar runs to its end
        task[0].dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue("task not finished", StandIns.await(30000, () -> "已完成".equals(((TextView) task[0].findViewById(R.id.tv_desc)).getText().toString())));
        StandIns.settle(5000);

        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        TextView balance = calendar.findViewById(R.id.view_price);
        assertTrue(StandIns.describe(calendar), StandIns.await(10000, () -> "0.20".equals(balance.getText().toString())));
        server.stop();
    }

    private static List<?> data(RecyclerView list) {
        return list.getAdapter() == null ? java.util.Collections.emptyList() : ((BaseRecyclerFrameAdapter<?>) list.getAdapter()).getData();
    }
}
