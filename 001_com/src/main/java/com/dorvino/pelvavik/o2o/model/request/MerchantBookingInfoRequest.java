/*
 * Request carrying only a shop id, which is set through the constructor.
 */
package com.dorvino.pelvavik.o2o.model.request;

/**
 * 预约信息
 */
public class MerchantBookingInfoRequest {

    public int shop_id;

    public MerchantBookingInfoRequest(int shop_id) {
        this.shop_id = shop_id;
    }
}
