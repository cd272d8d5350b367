/*
 * Paged order list query; order_status is boxed, so it may stay null.
 */
package com.dorvino.pelvavik.model.request;

public class OrderListRequest {

    public int page_index;
    public int page_size;
    public Integer order_status;

}
