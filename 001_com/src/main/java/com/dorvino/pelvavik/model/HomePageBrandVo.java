/*
 * Plain holder for one brand entry: image url, name and link.
 */
package com.dorvino.pelvavik.model;

/**
 * 品牌推荐
 */
public class HomePageBrandVo {

    public String url ;//品牌图片

    public String name ;//品牌名称

    public String link ;
}
