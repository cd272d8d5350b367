/*
 * Paged store search request with city, current longitude and dimension strings, category and
 * region ids, and a sort_type code.
 */
package com.dorvino.pelvavik.o2o.model.request;

/**
 * 门店列表
 */
public class MerchantRequest {

    public String city_name;
    public String now_longitude;
    public String now_dimension;

    public int category_id;
    public int region_id;

    /**
     * 排序类型
     1-默认
     2-价格高到低
     3-价格低到高
     */
    public int sort_type;

    public int page_index;
    public int page_size;

}
