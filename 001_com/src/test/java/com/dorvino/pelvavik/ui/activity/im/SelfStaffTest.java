package com.dorvino.pelvavik.ui.activity.im;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvino.pelvavik.CheckoutSession;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.StandIns;
import com.dorvino.pelvavik.ui.activity.guide.GuideInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.api.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 我的专属顾问: a signed-in user without a guide names one by id (the bind screen), then sees that guide's page
 * as the stand-in computes it (store, recommended products and fans), follows the guide, and on opening the
 * screen again goes straight to the guide the server now keeps for the user; another guide followed on their
 * page (顾问主页) stays followed.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfStaffTest {

    @Test
    public void theUsersOwnGuideIsBoundAndShown() throws Exception {
        ApiServer server = CheckoutSession.start().api;
        Activity screen = Robolectric.buildActivity(SelfStaffActivity.class).setup().get();
        // no guide yet: the bind screen, with the id input
        assertTrue(StandIns.describe(screen), StandIns.await(10000, () -> {
            View input = screen.findViewById(R.id.editText_staff_id);
            return input != null && input.isShown();
        }));
        ((EditText) screen.findViewById(R.id.editText_staff_id)).setText("503");
        screen.findViewById(R.id.textView_bind_staff).performClick();
        assertTrue(StandIns.describe(screen), StandIns.await(10000, () -> "望望".equals(text(screen, R.id.tv_staff_name))));
        assertEquals("星禾望京店", text(screen, R.id.tv_staff_store));
        // staff.json: guide 503 recommends 2 products; no one follows yet
        assertEquals("推荐 2  粉丝 0", text(screen, R.id.tv_staff_count));
        assertEquals("关注", text(screen, R.id.btn_follow));

        screen.findViewById(R.id.btn_follow).performClick();
        assertTrue(StandIns.describe(screen), StandIns.await(10000, () -> "推荐 2  粉丝 1".equals(text(screen, R.id.tv_staff_count))));
        assertEquals("已关注", text(screen, R.id.btn_follow));

        // the binding is kept on the server: opened again, the screen shows the guide at once
        Activity again = Robolectric.buildActivity(SelfStaffActivity.class).setup().get();
        assertTrue(StandIns.describe(again), StandIns.await(10000, () -> "望望".equals(text(again, R.id.tv_staff_name))));
        assertEquals("已关注", text(again, R.id.btn_follow));

        // another guide's page (顾问主页): following guide 501 there is kept too
        GuideInfoActivity.invokeActivity(again, "501");
        Activity guide = StandIns.follow(10000);
        assertTrue(StandIns.await(10000, () -> "推荐 3  粉丝 0".equals(text(guide, R.id.tv_staff_count))));
        assertEquals("关注", text(guide, R.id.btn_follow));
        guide.findViewById(R.id.btn_follow).performClick();
        assertTrue(StandIns.describe(guide), StandIns.await(10000, () -> "已关注".equals(text(guide, R.id.btn_follow))));
        GuideInfoActivity.invokeActivity(guide, "501");
        Activity reopened = StandIns.follow(10000);
        assertTrue(StandIns.describe(reopened), StandIns.await(10000, () -> "推荐 3  粉丝 1".equals(text(reopened, R.id.tv_staff_count))));
        assertEquals("已关注", text(reopened, R.id.btn_follow));
        server.stop();
    }

    private static String text(Activity a, int id) {
        View v = a.findViewById(id);
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }
}
