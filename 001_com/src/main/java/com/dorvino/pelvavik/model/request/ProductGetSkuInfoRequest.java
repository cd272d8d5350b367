/*
 * Holds one SKU, set in the constructor; it extends no request base class.
 */
package com.dorvino.pelvavik.model.request;

/**
 * sku的商品信息
 */
public class ProductGetSkuInfoRequest {
    public String sku;
    public ProductGetSkuInfoRequest(String sku){
        this.sku = sku;
    }

}
