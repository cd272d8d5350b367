/*
 * Plain holder for an int type code and a prompt string.
 */
package com.dorvino.pelvavik.model.response;

public class SendVoiceCodeResponse {

    // 1：验证码语音已发出 2：语音验证码次数已用完，已发送短信验证码
    public int type;

    // 语音发出提示
    public String prompt;
}
