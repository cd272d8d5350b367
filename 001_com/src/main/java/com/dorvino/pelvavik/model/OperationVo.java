package com.dorvino.pelvavik.model;

/**
 * @description 搜索人运营框
 */

public class OperationVo {
    /**
     * When status is 0 the box is hidden.
     */
    public int status;//为0则不显示该运营框
    public String desc;
}
