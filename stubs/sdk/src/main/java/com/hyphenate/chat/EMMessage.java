// Stand-in for the Hyphenate (Easemob) IM SDK (service SDK, not served here). Plain: there is no IM server,
// so nobody is ever logged in or connected and no message or conversation ever arrives.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {
    public enum Type { TXT }

    public enum Direct { SEND, RECEIVE }

    public enum ChatType { Chat, GroupChat }

    public enum Status { CREATE, INPROGRESS, SUCCESS, FAIL }

    private final Type type = Type.TXT;
    private final Direct direct;
    private final ChatType chatType;
    private final String from;
    private final String msgId;
    private final long msgTime;
    private final EMMessageBody body;
    private final Map<String, Object> attributes = new HashMap<>();

    EMMessage(Direct direct, ChatType chatType, String from, String msgId, long msgTime, EMMessageBody body) {
        this.direct = direct;
        this.chatType = chatType;
        this.from = from;
        this.msgId = msgId;
        this.msgTime = msgTime;
        this.body = body;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public Type getType() {
        return type;
    }

    public Direct direct() {
        return direct;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public String getFrom() {
        return from;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public boolean isAcked() {
        return false;
    }

    /** Nothing is ever sent, so a sent message stays at FAIL. */
    public Status status() {
        return direct == Direct.SEND ? Status.FAIL : Status.SUCCESS;
    }

    public String getStringAttribute(String key) throws HyphenateException {
        Object value = attributes.get(key);
        if (!(value instanceof String)) {
            throw new HyphenateException("attribute " + key + " not found");
        }
        return (String) value;
    }

    public String getStringAttribute(String key, String defaultValue) {
        Object value = attributes.get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    public boolean getBooleanAttribute(String key, boolean defaultValue) {
        Object value = attributes.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }
}
