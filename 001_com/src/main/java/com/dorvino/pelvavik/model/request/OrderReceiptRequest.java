/*
 * Receipt query with an order id string and a nullable is_first flag.
 */
package com.dorvino.pelvavik.model.request;

public class OrderReceiptRequest {


    /**
     * order_id : 13001000
     * is_first : 1
     */

    public String order_id;
    public Integer is_first;
}
