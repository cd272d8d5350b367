package com.dorvino.pelvavik.model;

/**
 * Status 2 is not listed among the documented values.
 */
public class PreSellStatusVo {
    public String status_desc;
    public int status;//商品预售状态，0、未参与活动 1、部分SKU参与预售 3、全部SKU参与预售
}
