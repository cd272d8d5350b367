/*
 * Customises the EaseUI conversation list so that taps open chats through a host-supplied
 * listener, new messages refresh the list and broadcast the unread count, and IM connection status
 * changes update a navigation title. onCreate attaches the message listener and subscribes to
 * IM_STATUS bus events, and onDestroy detaches both. The host sets the header view, click
 * listener, user id and navigation controller before the view is built, because setUpView and
 * onBusEvent read them. The default navigation title is captured once, so status suffixes are
 * always applied to the plain title.
 */
package com.pelvavik.im_library.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.dalsaza.libs.core.comm.bus.BusEventObserver;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.LogUtils;
import com.dalsaza.libs.core.comm.view.ViewHelper;
import com.dalsaza.libs.core.comm.view.navigation.NavigationController;
import com.pelvavik.im_library.R;
import com.pelvavik.im_library.comm.helper.IMHelper;
import com.pelvavik.im_library.operation.IMContactsOperation;
import com.pelvavik.im_library.operation.IMOperation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class LeChatListBaseFragment extends EaseConversationListFragment implements BusEventObserver {

    /**
     * Bus event name under which the unread message count is posted as a decimal string.
     */
    public static String EVENT_MESSAGE_COUNT = "EVENT_MESSAGE_COUNT";

    /**
     * Receives the other party's user name and the conversation type when a conversation row is
     * tapped.
     */
    public interface ChatItemClickListener {
        void onCheckItemClick(Context context, String mUserId, EMConversation.EMConversationType conversationType);
    }

    private String userId;
    private ChatItemClickListener mChatItemClickListener;

    private String mDefaultNavigationTitle;
    private NavigationController navigationController;

    private View mHeaderView;

    /**
     * Only new messages and command messages trigger any work; read acks, delivery acks and
     * message changes are ignored.
     */
    private EMMessageListener messageListener = new EMMessageListener() {

        // The unread count is read after the refresh and turned into a string, so 5 unread
        // messages are posted as "5".
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            //消息列表刷新
            refresh();

            // 发送未读消息数量通知
            BusManager.getInstance().postEvent(EVENT_MESSAGE_COUNT, IMOperation.getUnReadMessageCount() + "");


            // 根据最后一条消息更新用户信息
            if (messages != null && !messages.isEmpty()) {
                // With two messages, the one at index 1 is used; userId is whatever setUserId last
                // stored.
                EMMessage lastMessage = messages.get(messages.size() - 1);
                IMContactsOperation.updateUserInfoByMessage(getActivity(), lastMessage, userId);
            }
        }

        // Command messages only refresh the list; no unread count is posted for them.
        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            refresh();
        }

        @Override
        public void onMessageReadAckReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDeliveryAckReceived(List<EMMessage> message) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {

        }
    };


    @Override
    protected void setUpView() {
        // The long-press context menu is registered on the same list view that the click handler
        // uses.
        registerForContextMenu(conversationListView);
        conversationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // With an empty list or a tap on a header there is nothing to open; the trace exit
                // still has to be called before returning so enter and exit stay paired.
                if (conversationListView.getCount() == 0 || position < conversationListView.getHeaderViewsCount()) {
                    NBSEventTraceEngine.onItemClickExit();
                    return;
                }

                // Positions count header views, so the header count is subtracted to get the
                // conversation index; taps on a header view have already returned above.
                final EMConversation conversation = conversationListView.getItem(position - conversationListView.getHeaderViewsCount());
                final String toChatUsername = conversation.getUserName();

                // A conversation with the current user is stopped with a toast and never reaches
                // the host listener.
                if(toChatUsername.equals(EMClient.getInstance().getCurrentUser())) {
                    Toast.makeText(getActivity(), "不能和自己聊天", Toast.LENGTH_SHORT).show();
                } else {
                    // Without a listener, a tap does nothing beyond the trace calls.
                    if (null != mChatItemClickListener) {
                        mChatItemClickListener.onCheckItemClick(getActivity(), toChatUsername, conversation.getType());
                    }
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });

        // The header is added only if setHeaderView ran before setUpView; it shifts item
        // positions, which the click handler corrects for.
        if (null != mHeaderView) {
            conversationListView.addHeaderView(mHeaderView);
        }

        // The search bar and title bar are hidden before the base setup runs.
        hideSearch();

        super.setUpView();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The message listener is only attached if IM is already initialised; onDestroy removes it
        // either way, and the status registration below.
        if(IMHelper.getInstance().isInit()) {
            EMClient.getInstance().chatManager().addMessageListener(messageListener);
        }
        BusManager.getInstance().register(IMOperation.IM_STATUS, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        BusManager.getInstance().unRegister(IMOperation.IM_STATUS, this);
    }


    @Override
    public void onBusEvent(String type, Object message) {
        if (IMOperation.IM_STATUS.equals(type)) {
            // The IM_STATUS payload is cast straight to int, so whoever posts the event must send
            // an Integer.
            int status = (int) message;
            // The status is stored before the title check, so it is recorded even when no
            // navigation controller is set.
            IMOperation.setConnectionStatus(status);
            if (null != navigationController) {
                // Suffixes are added to the saved default title: "Messages" becomes
                // "Messages(未连接)" while offline, and any status other than offline or connecting
                // restores plain "Messages".
                if (IMOperation.IM_STATUS_OFFLINE == status) {
                    navigationController.setTitle(mDefaultNavigationTitle + "(未连接)");
                } else if (IMOperation.IM_STATUS_CONNECT == status) {
                    navigationController.setTitle(mDefaultNavigationTitle + "(连接中)");
                } else {
                    navigationController.setTitle(mDefaultNavigationTitle);
                }

            }
        }
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setChatItemClickListener(ChatItemClickListener mChatItemClickListener) {
        this.mChatItemClickListener = mChatItemClickListener;
    }

    /**
     * The search bar is looked up in the host activity, so an attached activity containing that
     * view is needed.
     */
    protected void hideSearch() {
        titleBar.setVisibility(View.GONE);
        ViewHelper.get(getActivity()).id(R.id.search_bar_view).setVisibility(View.GONE);
    }

    /**
     * Both connection hooks keep the base behaviour and only add a log line under the "huanxin_im"
     * tag.
     */
    @Override
    protected void onConnectionDisconnected() {
        super.onConnectionDisconnected();
        LogUtils.i("huanxin_im","im onConnectionDisconnected");
    }

    @Override
    protected void onConnectionConnected() {
        super.onConnectionConnected();
        LogUtils.i("huanxin_im","im onConnectionConnected");
    }

    public void setNavigationController(NavigationController navigationController) {
        this.navigationController = navigationController;
        // The title is copied only here; later onBusEvent calls build from this copy rather than
        // from the current title.
        mDefaultNavigationTitle = navigationController.getTitle();
    }

    public void setHeaderView(View headerView) {
        this.mHeaderView = headerView;
    }
}
