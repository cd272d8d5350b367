/*
 * Holds one recommended item: picture, title, sale price, link and SKU.
 */
package com.pelvavik.library.le_library.model;

public class OrderRecommendVo {
    public String pic;
    public String title;
    public String sale_price;
    public String url;
    public String sku;
}
