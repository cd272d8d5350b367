package com.dorvino.pelvavik.comm.helper;

import android.content.Context;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

/**
 * Conversation list rows: the last message is shown by its text; a message without a text body
 * leaves the line empty.
 */
public class LeImConversationListHelper {

    public static void setMessageContent(Context context, EMMessage message, TextView textView) {
        textView.setText(message.getBody() instanceof EMTextMessageBody ? ((EMTextMessageBody) message.getBody()).getMessage() : "");
    }
}
