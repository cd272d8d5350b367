/*
 * Image-text entry that inherits all the title and color fields of HomePageModelSectionVo and adds
 * product, text, image and link fields.
 */
package com.dorvino.pelvavik.model;

import com.pelvavik.library.le_library.model.ImageVo;

public class ImageTextVo extends HomePageModelSectionVo {

    public String sku;
    /**
     * 供应商
     */
    public String mfct_code;

    public String name;

    public String price;

    public String desc;

    public String content;

    public ImageVo image;

    public String link;

    public String title;


}
