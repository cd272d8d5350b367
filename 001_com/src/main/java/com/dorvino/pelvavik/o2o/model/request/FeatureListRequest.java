/*
 * Paged request for one shop: a shop id plus page index and page size.
 */
package com.dorvino.pelvavik.o2o.model.request;

/**
 * 精选列表
 */
public class FeatureListRequest {

    public int shop_id;

    public int page_index;
    public int page_size;

}
