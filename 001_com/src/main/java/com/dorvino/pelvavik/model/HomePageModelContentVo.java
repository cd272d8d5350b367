/*
 * Groups one module's content: a list of image-text entries, a list of product entries and a
 * single baby info block.
 */
package com.dorvino.pelvavik.model;

import java.util.List;

public class HomePageModelContentVo {


    public List<ImageTextVo> img_content_list ;
    public List<HomePageModelProductVo> product_content_list ;

    public HomePageModelBabyInfoVo baby_info ;
}
