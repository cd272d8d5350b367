/*
 * Submits a verification code together with its type, both as strings.
 */
package com.dorvino.pelvavik.model.request;

/**
 * 校验验证码请求
 */
public class UserPutValidateCodeRequest {
    public String type;
    public String code;
}
