package com.pelvavik.im_library.ui.fragment;

import androidx.fragment.app.FragmentActivity;

import com.dalsaza.libs.core.comm.bus.BusManager;
import com.pelvavik.im_library.operation.IMOperation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The conversation list shows the IM connection state while it is open, and is let go when it closes. */
@RunWith(RobolectricTestRunner.class)
public class LeChatListBaseFragmentTest {

    /** The conversation list, noting each status it is given. */
    public static class NotedList extends LeChatListBaseFragment {
        final List<Object> statuses = new ArrayList<>();

        @Override
        public void onBusEvent(String type, Object message) {
            statuses.add(message);
            super.onBusEvent(type, message);
        }
    }

    @Test
    public void aClosedConversationListGetsNoMoreStatus() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NotedList list = new NotedList();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        BusManager.getInstance().postEvent(IMOperation.IM_STATUS, IMOperation.IM_STATUS_CONNECT);
        assertEquals("[" + IMOperation.IM_STATUS_CONNECT + "]", list.statuses.toString());

        host.getSupportFragmentManager().beginTransaction().remove(list).commitNow();
        BusManager.getInstance().postEvent(IMOperation.IM_STATUS, IMOperation.IM_STATUS_OFFLINE);
        assertEquals("[" + IMOperation.IM_STATUS_CONNECT + "]", list.statuses.toString());
    }
}
