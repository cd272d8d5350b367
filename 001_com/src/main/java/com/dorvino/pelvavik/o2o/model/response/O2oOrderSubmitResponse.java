/*
 * Holds an order id and the payable amount as a string.
 */
package com.dorvino.pelvavik.o2o.model.response;

public class O2oOrderSubmitResponse {

    public int order_id;

    public String payable_amount;
}
