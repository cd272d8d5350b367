/*
 * Holds the title, price and text for one membership offer, with a style code and a user tag.
 */
package com.dorvino.pelvavik.model;

public class OrderSvipVo {
    public String title;
    public String price;
    public String content;
    public String info;
    public int style;//样式，0是橙色，1是金色
    public String user_icon_tag;//用户标签
}
