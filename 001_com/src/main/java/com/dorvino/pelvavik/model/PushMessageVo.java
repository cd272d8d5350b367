/*
 * Holds a push message's title, content, action fields, ticker and time text, plus a msg_kind
 * code.
 */
package com.dorvino.pelvavik.model;

import com.dorvino.pelvavik.model.request.MessageRequest;

import java.io.Serializable;

public class PushMessageVo implements Serializable {
    public String title;
    public String content;
    public String action;
    public String action_char;
    public String ticker;

    public String time;
    /**
     * Starts as MessageRequest.TYPE_PROMOTION, so a message created without a kind is treated as
     * that type.
     */
    public int msg_kind = MessageRequest.TYPE_PROMOTION;
}
