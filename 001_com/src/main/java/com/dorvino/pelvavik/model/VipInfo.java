/*
 * An is_buy_vip flag plus price, discount and display strings; Serializable.
 */
package com.dorvino.pelvavik.model;

import java.io.Serializable;

public class VipInfo implements Serializable {
    public boolean is_buy_vip;
    public String price;
    public String order_discount;
    public String vip_display_info;
}
