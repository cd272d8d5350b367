/*
 * Shop details as plain strings, among them phone, name, area, image URL and longitude.
 */
package com.dorvino.pelvavik.model;

public class Shops {
    public String tel;
    public String shop_name;
    public String length;
    public String shop_area;

    public String dimension;
    public String shop_img_url;
    public String longitude;

}
