/*
 * Plain holder for a single promotion tag string.
 */
package com.dorvino.pelvavik.o2o.model;

public class PromotionTagVo {

    public String promotion_tag;

}
