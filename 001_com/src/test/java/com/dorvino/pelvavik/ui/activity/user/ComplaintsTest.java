package com.dorvino.pelvavik.ui.activity.user;

import android.app.Activity;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dorvino.pelvavik.CheckoutSession;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.StandIns;
import com.dorvino.pelvavik.model.ComplaintsVo;
import com.dorvino.pelvavik.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.api.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Settings > 投诉建议 > 投诉 offers the shop's service agents (the setting's names); a complaint about one is sent. */
@RunWith(RobolectricTestRunner.class)
public class ComplaintsTest {

    @Test
    public void aComplaintAboutAServiceAgentIsSent() throws Exception {
        ApiServer server = CheckoutSession.start().api;
        MainActivity main = (MainActivity) StandIns.startApp(System.out);
        StandIns.openTab(main, 4);
        TextView name = main.findViewById(R.id.tv_logined_nickname);
        assertTrue("no user info", StandIns.await(10000, () -> "小星".equals(name.getText().toString())));
        main.findViewById(R.id.title_left_iv).performClick();
        StandIns.follow(10000).findViewById(R.id.view_suggestion).performClick();
        StandIns.follow(10000).findViewById(R.id.complain_layout).performClick();
        Activity complaints = StandIns.follow(10000);
        assertTrue(String.valueOf(complaints), complaints instanceof ComplaintsActivity);

        GridView agents = complaints.findViewById(R.id.grid_complaints);
        assertEquals("客服小禾", ((ComplaintsVo) agents.getAdapter().getItem(0)).name);
        agents.getAdapter().getView(0, null, agents).performClick();
        ((EditText) complaints.findViewById(R.id.complaints_et)).setText("回复太慢");
        complaints.findViewById(R.id.button_submit).performClick();
        Activity sent = StandIns.follow(10000);
        assertTrue(String.valueOf(sent), sent instanceof ComplaintsSuccessActivity);
        server.stop();
    }
}
