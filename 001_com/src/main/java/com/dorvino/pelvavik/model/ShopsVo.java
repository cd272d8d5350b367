/*
 * Shop details with start and end time strings, a has_product flag and a list of StockVo stock
 * entries, all as public fields.
 */
package com.dorvino.pelvavik.model;

import com.pelvavik.library.le_library.model.StockVo;

import java.util.List;

public class ShopsVo{
    public String longitude;
    public String dimension;
    public String shop_area;
    public String shop_name;
    public String tel;
    public boolean has_product;
    public String start_time;
    public String end_time;
    public String shop_img;
    public List<StockVo> stock_list;

}
