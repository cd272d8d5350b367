/*
 * Holds stock text for a shop and an area; area_id is boxed, so it can be null.
 */
package com.dorvino.pelvavik.model;

public class ProductStockVo {
    public String shop_name;
    public String shop_id;
    public String shop_stock_desc;
    public String all_stock_desc;
    public String express_stock_desc;
    public String area_name;
    public Integer area_id;
}
