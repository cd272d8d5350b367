/*
 * Holds one product entry with its spu, sku, staff, quantity, price type, status and product type;
 * all numbers are boxed and may be null.
 */
package com.dorvino.pelvavik.model;

import org.jetbrains.annotations.NotNull;

public class PreSellProductVo {
    public  String spu;
    public  String sku;
    public  Integer staff_id;
    public  Integer quantity;
    public  Integer price_type; //编辑时价格类型：1固定价格 2 加价百分比 3加价金额
    public  Integer product_status;
    @NotNull
    public  Integer product_type;//增加product_type字段，1现货，2.预售商品,3.核心商品,4.裂变商品

}
