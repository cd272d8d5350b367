/*
 * Plain holder of a brand name, a link and a URL.
 */
package com.dorvino.pelvavik.model;

/**
 * @description 品牌推荐
 */

public class BrandRecommendVo {
    public String name;
    public String link;
    public String url;
}
