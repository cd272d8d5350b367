/*
 * Pairs a sku with an amount, both set in the constructor.
 */
package com.dorvino.pelvavik.model;

public class ProductSkuInfo {
    public String sku;
    public int amount;

    public ProductSkuInfo(String sku, int amount) {
        this.sku = sku;
        this.amount = amount;
    }
}
