/*
 * Plain holder for one product listing with image, id, name, price and unit text, sell count and
 * promotions.
 */
package com.dorvino.pelvavik.o2o.model;

import com.pelvavik.library.le_library.model.ImageVo;

import java.util.List;

/**
 * 套餐信息
 */
public class O2oProductVo {

    public ImageVo image;
    public int product_id;
    public String product_name;
    public String price;
    public String unit;
    public int sell_num;
    public List<PromotionVo> promotions;

}
