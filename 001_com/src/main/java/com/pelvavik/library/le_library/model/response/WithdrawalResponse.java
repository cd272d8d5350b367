/*
 * Withdrawal result with a trade number, a trade status string and a separate int status code.
 */
package com.pelvavik.library.le_library.model.response;

public class WithdrawalResponse {

    public String outTradeNo;
    public String tradeStatus;
    public int status;
}
