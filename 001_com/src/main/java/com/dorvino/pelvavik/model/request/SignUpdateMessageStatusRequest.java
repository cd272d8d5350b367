/*
 * Sets whether sign-in SMS messages are received. The only constructor takes the flag, so every
 * instance is built with an explicit choice.
 */
package com.dorvino.pelvavik.model.request;

/**
 * 签到，更新是否接受短信
 */

public class SignUpdateMessageStatusRequest {
    //是否接受短信
    public boolean is_receive_message;

    public SignUpdateMessageStatusRequest(boolean is_receive_message) {
        this.is_receive_message = is_receive_message;
    }

}
