/*
 * Request holding product and shop ids. The constructor takes product_id first, then shop_id.
 */
package com.dorvino.pelvavik.o2o.model.request;

/**
 * 套餐信息
 */
public class O2oProductInfoRequest {

    public int product_id;
    public int shop_id;

    public O2oProductInfoRequest(int product_id, int shop_id) {
        this.product_id = product_id;
        this.shop_id = shop_id;
    }
}
