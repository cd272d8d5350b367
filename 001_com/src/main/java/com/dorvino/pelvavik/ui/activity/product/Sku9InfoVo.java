/*
 * Holds the images tied to one sku9 selection: a main image, an image array and a square value.
 */
package com.dorvino.pelvavik.ui.activity.product;

/**
 * 商品皮肤信息
 */
public class Sku9InfoVo {
    /**
     * 尺码皮肤唯一标识码
     */
    public String sku9;
    /**
     * 尺码按钮选择带出的商品主图
     */
    public String main_image;

    public String[] images;

    /**
     * The initializer value 1 is always replaced, because the only constructor assigns this field.
     */
    public int square = 1;

    public Sku9InfoVo(String sku9, String main_image, String[] images, int square) {
        this.sku9 = sku9;
        this.main_image = main_image;
        this.images = images;
        this.square = square;
    }
}
