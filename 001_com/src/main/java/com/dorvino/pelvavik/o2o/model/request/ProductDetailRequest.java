/*
 * Request for one product at a shop. The current longitude and dimension strings stay null unless
 * set.
 */
package com.dorvino.pelvavik.o2o.model.request;

public class ProductDetailRequest {

    public String now_longitude;
    public String now_dimension;

    public int product_id;
    public int shop_id;

    public ProductDetailRequest() {
    }

    /**
     * Arguments come in the order product id first, then shop id.
     */
    public ProductDetailRequest(int product_id, int shop_id) {
        this.product_id = product_id;
        this.shop_id = shop_id;
    }
}
