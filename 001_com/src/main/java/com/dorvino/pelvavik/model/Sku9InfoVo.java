/*
 * Carries one SKU's id, main image and image array; ProductDao.transformSku9Info builds one per
 * valid image_colors entry and keys it by sku.
 */
package com.dorvino.pelvavik.model;

import com.dodola.rocoo.Hack;

/**
 * SKU 详细信息
 */
public class Sku9InfoVo  {

    public String sku9;
    public String main_image;
    public String[] images;

    public Sku9InfoVo(String sku9, String main_image, String[] images) {
        this.sku9 = sku9;
        this.main_image = main_image;
        this.images = images;
        Class<Hack> hackClass = Hack.class;
    }

}
