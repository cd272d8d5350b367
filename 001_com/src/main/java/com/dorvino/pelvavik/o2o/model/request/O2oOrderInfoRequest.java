/*
 * Request with shop, product and staff ids as strings plus an int quantity.
 */
package com.dorvino.pelvavik.o2o.model.request;

/**
 * 支付宝、微信支付的订单信息
 */
public class O2oOrderInfoRequest {

    public String shop_id;
    public String product_id; // 套餐id

    public int qty;
    public String staff_id; // 营业员id
}
