/*
 * Two stock states for product units: in stock and out of stock.
 */
package com.dorvino.pelvavik.ui.activity.product;

/**
 * 商品 有货,无货状态标识
 */
public enum UnitStatus {
    INSTOCK, OUTSTOCK
}
