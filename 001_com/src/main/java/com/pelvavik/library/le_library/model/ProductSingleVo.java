/*
 * Adds a FlashInfo value to the common product fields.
 */
package com.pelvavik.library.le_library.model;

/**
 * 商品
 */
public class ProductSingleVo extends ProductBaseVo {
    public FlashInfo pelvavik_flash;
}
