/*
 * Names a product by sku, product id and shop id, all held as strings.
 */
package com.dorvino.pelvavik.model.request;

public class ProductStandardRequest {

    /**
     * sku : 20000000
     * product_id : 20000000
     * shop_id : CP001
     */

    public String sku;
    public String product_id;
    public String shop_id;
}
