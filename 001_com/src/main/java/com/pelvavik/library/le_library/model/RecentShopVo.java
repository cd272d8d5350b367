/*
 * Stores one recent shop as public fields with no logic. Coordinates and distance are held as
 * strings, not numbers.
 */
package com.pelvavik.library.le_library.model;

/**
 * 最近铺子存储类
 */
public class RecentShopVo {
    public int shop_id;
    public String shop_name;
    public String phone;
    public boolean is_default;
    public String address;
    public boolean meet_shop_tag;//是否为符合强制解锁的门店
    public String xcoordinate;
    public String ycoordinate;
    public String distance;
    public String url;
    public String distance_str;
}
