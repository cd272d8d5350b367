/*
 * Wraps the EaseUI chat screen so a host can add extra input-menu entries, supply a chat helper
 * and observe sent and received messages. The host calls init, setChatFragmentHelper and
 * setCurrentUid before the view is set up. setUpView then installs the helper and registers each
 * ChatInputMenu ahead of the base setup. sendMessage and onMessageReceived run the base behaviour
 * first and then notify the optional OnSendReceivedMessage callback, and received batches also
 * refresh contact info from their last message.
 */
package com.pelvavik.im_library.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.EaseChatExtendMenu;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.pelvavik.im_library.operation.IMContactsOperation;

import java.util.List;

public class LeChatDetailBaseFragment extends EaseChatFragment {

    public static final int REQUEST_CODE_SHARED_PRODUCT = 20111;
    public static final int REQUEST_CODE_SEARCH_PROMOTION = 20112;
    public static final int REQUEST_CODE_SEARCH_PRODUCT = 20113;

    private EaseChatFragmentHelper chatFragmentHelper;
    private List<ChatInputMenu> mChatInputMenus;
    private String userId;

    private OnSendReceivedMessage onSendReceivedMessage;

    /**
     * Describes one extra entry for the chat input's extend menu; setUpView passes its four fields
     * unchanged to registerExtendMenuItem.
     */
    public static class ChatInputMenu {
        public String title;
        public int iconRes;
        public int id;
        public EaseChatExtendMenu.EaseChatExtendMenuItemClickListener listener;

        public ChatInputMenu(String title, int iconRes, int id, EaseChatExtendMenu.EaseChatExtendMenuItemClickListener listener) {
            this.title = title;
            this.iconRes = iconRes;
            this.id = id;
            this.listener = listener;
        }
    }
    public void setOnSendReceivedMsg(OnSendReceivedMessage onSendReceivedMessage) {
        this.onSendReceivedMessage = onSendReceivedMessage;
    }

    /**
     * 消息发送
     */
    @Override
    public void sendMessage(EMMessage message) {
        super.sendMessage(message);
        if (onSendReceivedMessage != null) {
            onSendReceivedMessage.onSendMsg(message);
        }
    }

    /**
     * Must run before setUpView, because that is where mChatInputMenus is read; a null list adds
     * no extra menu entries.
     */
    public void init(int[] itemStrings, int[] itemdrawables, List<ChatInputMenu> mChatInputMenus) {
        this.itemStrings = itemStrings;
        this.itemdrawables = itemdrawables;
        this.mChatInputMenus = mChatInputMenus;
    }

    public void setCurrentUid(String userId) {
        this.userId = userId;
    }


    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void setUpView() {
        // The helper and the extra menu entries are installed before the base setUpView runs, so
        // the base setup already has them.
        setChatFragmentListener(chatFragmentHelper);

        if (mChatInputMenus != null) {
            for (ChatInputMenu inputMenu : mChatInputMenus) {
                this.inputMenu.registerExtendMenuItem(inputMenu.title, inputMenu.iconRes, inputMenu.id, inputMenu.listener);
            }
        }

        super.setUpView();
    }

    public void setChatFragmentHelper(EaseChatFragmentHelper chatFragmentHelper) {
        this.chatFragmentHelper = chatFragmentHelper;
    }

    /**
     * Does nothing while messageList is still null, for example before the view has been set up.
     */
    public void refresh() {
        if (this.messageList != null) {
            this.messageList.refresh();
        }
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        super.onMessageReceived(messages);
        if (onSendReceivedMessage != null) {
            onSendReceivedMessage.onReceivedMsg(messages);
        }

        //这里判断消息来自单聊， 并更新UI界面信息
        if (chatType == 1) {
            // Only the newest message of a batch is used, together with the id given to
            // setCurrentUid; for three messages that is the one at index 2.
            if (messages != null && !messages.isEmpty()) {
                EMMessage lastMessage = messages.get(messages.size() - 1);
                IMContactsOperation.updateUserInfoByMessage(getActivity(), lastMessage, userId);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The base title bar is hidden once the activity has been created and the base setup is
        // done.
        ViewUtil.setViewVisibility(View.GONE, titleBar);
    }

    /**
     * Called after the base class has handled each sent message or each received batch.
     */
    public interface OnSendReceivedMessage {
        void onSendMsg(EMMessage message);
        void onReceivedMsg(List<EMMessage> messages);
    }
}
