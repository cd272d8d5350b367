package com.pelvavik.library.le_library.model.request;

/**
 * Exchanges a WeChat sign-in code for the account bound to it.
 */
public class CheckBindWxRequest {

    public String js_code;
    public int wx_type;
}
