/*
 * Pairs an order id string with an int order status code.
 */
package com.dorvino.pelvavik.model.request;

public class CheckOrderStatusRequest {
    public String order_id;
    public int order_status;
}
