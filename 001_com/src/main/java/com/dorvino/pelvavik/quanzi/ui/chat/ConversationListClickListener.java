/*
 * Handles a tap on a conversation row by opening ChatActivity with the conversation's id, launched
 * through the owning ConversationActivity.
 */
package com.dorvino.pelvavik.quanzi.ui.chat;

import android.content.Intent;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.ui.EaseConversationListFragment;

/**
 * 会话项点击事件
 */

class ConversationListClickListener implements EaseConversationListFragment.EaseConversationListItemClickListener {
    final ConversationActivity activity;

    ConversationListClickListener(ConversationActivity act) {
        super();
        activity = act;
    }

    @Override
    public void onListItemClicked(EMConversation conversation) {
        // The conversation id is passed under the key userId, so the chat screen must read that
        // same key.
        String userId = conversation.conversationId();
        Intent intentChat = new Intent(activity, ChatActivity.class);
        intentChat.putExtra("userId", userId);
        activity.pushActivity(intentChat);
    }
}
