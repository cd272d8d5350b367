/*
 * Brand entry with a name, an image url and a link url.
 */
package com.pelvavik.library.le_library.model;

public class HomePageBrandVo {
    public String name;//品牌名称
    public String url;//品牌图片
    public String link;//跳转url
}
