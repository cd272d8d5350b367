/*
 * Carries a product's price as text and its stock as an integer count.
 */
package com.pelvavik.library.le_library.model;

public class LeProductVo {
    public String price;
    public int stock;
}
