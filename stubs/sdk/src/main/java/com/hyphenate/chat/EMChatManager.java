// Stand-in for the Hyphenate (Easemob) IM SDK (service SDK, not served here). Plain: there is no IM server,
// so nobody is ever logged in or connected and no message or conversation ever arrives.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.Collections;
import java.util.Map;

public class EMChatManager {
    EMChatManager() {
    }

    public void loadAllConversations() {
    }

    /** Null: there are no conversations. */
    public EMConversation getConversation(String conversationId) {
        return null;
    }

    public Map<String, EMConversation> getAllConversations() {
        return Collections.emptyMap();
    }

    /** Nothing is delivered (no server); a null message is ignored. */
    public void sendMessage(EMMessage message) {
    }

    public void ackMessageRead(String to, String messageId) throws HyphenateException {
        throw new HyphenateException(EMClient.NO_SERVER_TEXT);
    }

    /** No message ever arrives, so the listener is not kept. */
    public void addMessageListener(EMMessageListener listener) {
    }

    public void removeMessageListener(EMMessageListener listener) {
    }
}
