/*
 * Plain holder for one product entry: sku, name, price, tag, description and url, all stored as
 * strings.
 */
package com.dorvino.pelvavik.model;

public class ProductSecKillVo {

    public String sku;
    /**
     * 标题
     */
    public String name;
    /**
     * 秒杀价
     */
    public String price;
    /**
     * 秒杀价标签
     */
    public String tag;
    /**
     * 描述
     */
    public String desc;
    /**
     * 连接地址
     */
    public String url;
}
