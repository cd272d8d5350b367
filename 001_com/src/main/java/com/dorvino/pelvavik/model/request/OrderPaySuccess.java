/*
 * Payment result report on top of BaseRequest, carrying the payment method, channel type and
 * serial number, all as strings.
 */
package com.dorvino.pelvavik.model.request;

import com.pelvavik.library.le_library.model.BaseRequest;

public class OrderPaySuccess extends BaseRequest {


    /**
     * pay_method : 支付宝
     * channel_type : And1lTAsd2lTCAgP
     */

    public String pay_method;
    public String channel_type;
    public String serial_number;
}
