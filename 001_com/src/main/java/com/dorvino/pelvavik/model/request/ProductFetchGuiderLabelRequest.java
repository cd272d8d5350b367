/*
 * Single sku string query, assigned through the only constructor.
 */
package com.dorvino.pelvavik.model.request;

public class ProductFetchGuiderLabelRequest {

    public String product_sku;

    public ProductFetchGuiderLabelRequest(String product_sku) {
        this.product_sku = product_sku;
    }
}
