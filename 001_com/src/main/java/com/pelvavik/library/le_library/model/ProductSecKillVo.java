/*
 * Flash-sale product details: SKU, list and sale price, tag, description, name, share image and
 * link.
 */
package com.pelvavik.library.le_library.model;

/**
 * 秒杀商品信息
 */
public class ProductSecKillVo {
    public String sku;
    public String list_price;
    public String price;
    public String tag;
    public String desc;
    public String name;
    public String sale_image_url;
    public String url;
}
