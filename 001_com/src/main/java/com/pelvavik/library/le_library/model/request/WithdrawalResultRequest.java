package com.pelvavik.library.le_library.model.request;

/**
 * Asks the result of a withdrawal transfer.
 */
public class WithdrawalResultRequest {

    public String outTradeNo;
}
