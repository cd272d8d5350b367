/*
 * Pairs the id of a limited product to ignore with its limited SKU.
 */
package com.dorvino.pelvavik.model;

public class SubmitLimitVo {

    /**
     * 忽略的限购商品id
     */
    public int neglect_prod_id;

    /**
     * 限购的sku
     */
    public String neglect_sku;
}
