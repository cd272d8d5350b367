/*
 * Holds a brand's ID, name, icon, description, image and link.
 */
package com.dorvino.pelvavik.model;

import com.pelvavik.library.le_library.model.ImageVo;

import java.io.Serializable;

public class ProductBrandVo implements Serializable {
    public String brand_id;
    public String brand_name;
    public String brand_icon;
    public String brand_desc;
    public ImageVo brand_image;
    public String brand_link;
}
