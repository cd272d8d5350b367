/*
 * Reports a product view to search: the product and SKU ids, the returned request_id, and two long
 * timings.
 */
package com.dorvino.pelvavik.model.request;

/**
 * 阿里云搜索接口参数
 */
public class SearchAliyunRequest {
    public String product_id;
    public String sku;
    public String request_id; //后台返回的
    public long page_stay_time; //停留时间
    public long reach_time;//开始时间
}
