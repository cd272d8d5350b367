/*
 * Groups an order's product lines under one shop, along with the shop's name, description, picture
 * and customer record.
 */
package com.pelvavik.library.le_library.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PopShopVo {
    public List<OrderDetailProductVo> order_products;
    public PopShopCustomerVo pop_shop_customer;
    /**
     * Gson accepts shop_id or pop_shop_id here, and shop_name or pop_shop_name two lines below.
     */
    @SerializedName(value = "shop_id", alternate = "pop_shop_id") public int shop_id;
    public String shop_name_desc;
    @SerializedName(value = "shop_name", alternate = "pop_shop_name") public String shop_name;
    public String shop_picture_img;

    public class PopShopCustomerVo{
        public String tenant_id;
        public String shop_id;
        public boolean shop_customer;
    }
}
