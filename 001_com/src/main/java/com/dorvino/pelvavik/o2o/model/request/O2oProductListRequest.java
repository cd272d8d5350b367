/*
 * Adds a shop id to whatever BasePagingRequest provides.
 */
package com.dorvino.pelvavik.o2o.model.request;

import com.pelvavik.library.le_library.model.request.BasePagingRequest;

/**
 * 套餐列表
 */
public class O2oProductListRequest extends BasePagingRequest {

    public int shop_id;
}
