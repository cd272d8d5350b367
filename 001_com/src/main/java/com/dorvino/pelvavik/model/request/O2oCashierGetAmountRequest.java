/*
 * Amount query for one order, whose id is set through the constructor.
 */
package com.dorvino.pelvavik.model.request;

public class O2oCashierGetAmountRequest {
    public int order_id;

    public O2oCashierGetAmountRequest(int order_id) {
        this.order_id = order_id;
    }
}
