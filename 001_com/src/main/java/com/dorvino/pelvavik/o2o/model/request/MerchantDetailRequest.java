/*
 * Request for one shop. Both has_ flags default to true, so they are sent as true unless cleared.
 */
package com.dorvino.pelvavik.o2o.model.request;

/**
 * 门店套餐信息
 */
public class MerchantDetailRequest {

    public int shop_id;

    public boolean has_products_info = true;
    public boolean has_comments_info = true;

    public MerchantDetailRequest(int shop_id) {
        this.shop_id = shop_id;
    }
}
