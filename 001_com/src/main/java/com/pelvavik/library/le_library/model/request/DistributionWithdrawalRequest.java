package com.pelvavik.library.le_library.model.request;

/**
 * A commission withdrawal to an Alipay account.
 */
public class DistributionWithdrawalRequest {

    public int type;
    public String money;
    public String ali_pay_account;
    public String serial_no;
}
