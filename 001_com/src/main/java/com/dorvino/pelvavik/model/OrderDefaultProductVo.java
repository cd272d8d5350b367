/*
 * Holds one product line of an order. Four fields each accept a second JSON key through
 * @SerializedName, so product entries that use different names fill the same fields. Prices and
 * amounts are kept as strings, while quantity and the status codes are ints.
 */
package com.dorvino.pelvavik.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderDefaultProductVo implements Serializable {

    public int product_id;
    public int product_type;
    @SerializedName(value = "product_name", alternate = "marketing_title")
    public String product_name;
    public String group_desc;
    public String real_price;
    public String discount_amount;
    @SerializedName(value = "price", alternate = "sale_price")
    public String price;
    /**
     * Filled from either "le_image" or "image_url"; main_image is a separate field and is not
     * filled from these keys.
     */
    @SerializedName(value = "le_image", alternate = "image_url")
    public String le_image;
    public String sku;
    public String specifications;
    public String application_status;
    public String application_status_desc;
    public String stylecode;
    public String standard;
    /**
     * Read from "quantity" or "sale_number"; as a primitive int it stays 0 when neither key is
     * present.
     */
    @SerializedName(value = "quantity", alternate = "sale_number")
    public int quantity;
    public int review_status;
    public String promoter_id;
    public String product_cash_back_amount;
    public int product_scource;
    public int review_return_status;
    public boolean shopping_bag_flag;
    public String original_price;
    public String color;

    public boolean is_haitao;
    public String member_price;
    public String spu;

    public String sku_attribute_str;
    public String main_image;
}
