/*
 * Plain holder for a product id and name with its PromotionTagVo tags.
 */
package com.dorvino.pelvavik.o2o.model;

import java.util.List;

/**
 * 关联旅游
 */
public class ProductTagVo {

    public int product_id;
    public String product_name;

    public List<PromotionTagVo> promotions;

}
