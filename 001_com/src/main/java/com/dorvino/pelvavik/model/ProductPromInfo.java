/*
 * Holds the text shown for one promotion: image link, title, both prices and the discount type.
 */
package com.dorvino.pelvavik.model;

public class ProductPromInfo {
    public String originalPrice;
    public String presentPrice;
    public String discountType;
    public String title;
    public String imgUrl;

    /**
     * The parameter order, imgUrl, title, presentPrice, originalPrice, discountType, differs from
     * the field order. All five are Strings, so swapping the two prices still compiles.
     */
    public ProductPromInfo(String imgUrl, String title, String presentPrice, String originalPrice, String discountType) {
        this.imgUrl = imgUrl;
        this.title = title;
        this.presentPrice = presentPrice;
        this.originalPrice = originalPrice;
        this.discountType = discountType;
    }
}
