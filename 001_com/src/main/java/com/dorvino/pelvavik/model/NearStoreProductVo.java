/*
 * Adds one remark string to whatever ProductGuideVo already holds.
 */
package com.dorvino.pelvavik.model;

/**
 * @description 导购商品
 */

public class NearStoreProductVo  extends ProductGuideVo{
    public String product_remark;//推荐理由

}
