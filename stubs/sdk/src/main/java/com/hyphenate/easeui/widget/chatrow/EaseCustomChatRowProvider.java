// Stand-in for the easeui module of the Hyphenate (Easemob) IM SDK (service SDK, not served here).
// Lets the app show some messages in its own chat rows.
package com.hyphenate.easeui.widget.chatrow;

import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;

public interface EaseCustomChatRowProvider {
    /** How many custom row types there are (types 1..count; 0 is the default row). */
    int getCustomChatRowTypeCount();

    int getCustomChatRowType(EMMessage message);

    /** The row for the message, or null for the default row. */
    EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter);
}
