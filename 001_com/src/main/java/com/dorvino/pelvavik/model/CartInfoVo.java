/*
 * One cart line: SKU, image, quantity and prices kept as strings, plus colour, specification,
 * marketing title and activity type.
 */
package com.dorvino.pelvavik.model;

/**
 * @description 购物车信息，提交订单传参
 */

public class CartInfoVo {
    public String  list_price;
    public String img;
    public String save_price;
    public int qty;
    public String sale_price;
    public String sku;
    public String  color;
    public String  specifications;
    public String sub_total;
    public String marketing_title;
    public int activity_type;

}
