/*
 * Payment info input: title, type, detail, order id, an amount string and the client IP address.
 */
package com.dorvino.pelvavik.model.request;

public class O2oGetPayInfoRequest {
    public String title;
    public String type;
    public String detail;
    public int order_id;
    public String pay_money;
    public String ipAddress;
}
