/*
 * Pairs an order id string with the list of OrderDetailProductVo items it concerns.
 */
package com.dorvino.pelvavik.model.request;

import com.pelvavik.library.le_library.model.OrderDetailProductVo;

import java.util.List;

public class BulkProductRequest {
    public String order_id;
    public List<OrderDetailProductVo> sku_list;
}
