/*
 * Holds a sku9 code, a main image and an array of images.
 */
package com.dorvino.pelvavik.model;

/**
 * @description 特卖拼单提交订单的商品信息
 */

public class GroupProductVo {
    public String sku9;
    public String mainImage;
    public String[] images;

}
