/*
 * Pairs a shopping-bag description with the list of order products that are offered for return.
 */
package com.pelvavik.library.le_library.model.response;

import com.pelvavik.library.le_library.model.OrderDetailProductVo;

import java.util.List;

public class BulkReturnResponse {
    public String shopping_bag_desc;
    public List<OrderDetailProductVo> product_list;
}
