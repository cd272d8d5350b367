package com.pelvavik.library.le_library.model.request;

/**
 * Binds the Alipay account withdrawals go to.
 */
public class BindAliPayRequest {

    public String ali_pay_account;
}
