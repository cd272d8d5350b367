package com.pelvavik.library.le_library.model;

import java.io.Serializable;

/**
 * Stock of one order line in a store; amounts are strings, stock and qty are counts.
 */
public class StockVo implements Serializable {

    public String sku;
    /**
     * For a gift line, the sku of the product it comes with.
     */
    public String parent_sku;
    public int stock;
    public String marketing_title;
    public String img;
    public String color;
    public String specifications;
    public String sku_attribute_str;
    public String sale_price;
    public int qty;
    public String list_price;
    public String sub_total;
    /**
     * 1 marks a gift (complimentary) line.
     */
    public int activity_type;
    public String save_price;
    /**
     * 商品类型（同 RefreshCartsInfo.product_type），与 sku 一起找出订单行。
     */
    public int product_type;
}
