/*
 * Adds a product remark string to the fields it inherits from Guider.
 */
package com.dorvino.pelvavik.model;

/**
 * @description 添加导购推荐理由
 */

public class GuiderRemarkVo extends Guider {

    public String product_remark;

}
