// Stand-in for the easeui module of the Hyphenate (Easemob) IM SDK (service SDK, not served here).
// The message list of a chat: the conversation's messages, each shown by the app's custom row when its
// provider gives one, else as its body text.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.util.ArrayList;
import java.util.List;

public class EaseChatMessageList extends ListView {
    private final List<EMMessage> messages = new ArrayList<>();
    private String conversationId;
    private EaseCustomChatRowProvider provider;
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 1 + (provider == null ? 0 : provider.getCustomChatRowTypeCount());
        }

        @Override
        public int getItemViewType(int position) {
            return provider == null ? 0 : provider.getCustomChatRowType(messages.get(position));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMMessage message = messages.get(position);
            View row = provider == null ? null : provider.getCustomChatRow(message, position, this);
            if (row == null) {
                TextView text = new TextView(getContext());
                text.setText(String.valueOf(message.getBody()));
                row = text;
            }
            return row;
        }
    };

    public EaseChatMessageList(Context context) {
        super(context);
    }

    public void init(String conversationId, EaseCustomChatRowProvider provider) {
        this.conversationId = conversationId;
        this.provider = provider;
        setAdapter(adapter);
        refresh();
    }

    public void refresh() {
        messages.clear();
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(conversationId);
        if (conversation != null) {
            messages.addAll(conversation.getAllMessages());
        }
        adapter.notifyDataSetChanged();
    }
}
