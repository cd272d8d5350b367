package com.dorvino.pelvavik.ui.activity.message;

import android.app.Activity;
import android.widget.ListView;

import com.dorvino.pelvavik.CheckoutSession;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.StandIns;
import com.dorvino.pelvavik.model.request.MessageRequest;
import com.pelvavik.library.le_library.comm.operation.MessageOperation;
import com.pelvavik.library.le_library.model.MessageVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.api.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The message centre opens the system messages the stand-in holds; the message marks keep through a failed request. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

    @Test
    public void theSystemMessagesOfTheMessageCentreAreListed() throws Exception {
        ApiServer server = CheckoutSession.start().api;
        NewMessageCenterActivity centre = Robolectric.buildActivity(NewMessageCenterActivity.class).setup().get();
        centre.findViewById(R.id.view_system_message).performClick();
        Activity system = StandIns.follow(10000);
        assertTrue(String.valueOf(system), system instanceof MessageSystemActivity);
        ListView list = ((MessageSystemActivity) system).getListView();
        assertTrue("nothing listed", StandIns.await(10000, () -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        assertEquals("欢迎使用星禾商城", ((MessageVo) list.getAdapter().getItem(0)).content);
        // the page's other requests are answered before the server stops (a failed one would be handled in the next test)
        StandIns.settle(10000);
        server.stop();
    }

    @Test
    public void aMessageStatusRequestThatFailsLeavesTheMarksAsTheyWere() throws Exception {
        ApiServer server = CheckoutSession.start().api;
        android.content.Context app = RuntimeEnvironment.getApplication();
        MessageOperation.updateMessageStatus(app, MessageRequest.TYPE_PROMOTION, "1");
        server.stop();
        MessageOperation.getInstance().getUserMsgStatusFromServer(app);
        MessageOperation.getInstance().setUserMsgStatus(app, MessageRequest.TYPE_ACCOUNT_NOTIFY);
        com.dorvino.pelvavik.comm.operation.MessageOperation.getInstance().getUserMsgStatusFromServer(app);
        com.dorvino.pelvavik.comm.operation.MessageOperation.getInstance().setUserMsgStatus(app, MessageRequest.TYPE_ACCOUNT_NOTIFY);
        StandIns.await(3000, () -> false);
        assertEquals("1", MessageOperation.getMessageStatus(app, MessageRequest.TYPE_PROMOTION));
    }
}
