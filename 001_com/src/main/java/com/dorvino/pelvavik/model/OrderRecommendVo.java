package com.dorvino.pelvavik.model;

public class OrderRecommendVo {

    /**
     * Prices are display strings, not numbers.
     */
    public String pic;//商品图片
    public String title;//商品标题
    public String url;//商品连接
    public String sale_price;//售价
    public String sku;//sku
}
