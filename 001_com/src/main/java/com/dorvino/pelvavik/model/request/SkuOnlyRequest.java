/*
 * Queries a SKU with optional coordinates and is_all; the constructor sets only sku, leaving the
 * rest null or 0.
 */
package com.dorvino.pelvavik.model.request;

/**
 * 查询商品是否是线下订单request
 */
public class SkuOnlyRequest {
    public String sku;
    public String latitude;
    public String longitude;
    public int is_all;
    public SkuOnlyRequest(String sku) {
        this.sku = sku;
    }
}
