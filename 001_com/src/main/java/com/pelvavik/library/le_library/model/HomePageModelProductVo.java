/*
 * Product card data for the home page, with several price fields, short and long tag lists, stock,
 * image and link fields.
 */
package com.pelvavik.library.le_library.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomePageModelProductVo {

    public String price_for_estimate;
    /**
     * Gson fills url from either url or main_image in the input. If both appear, the one read last
     * wins, and output is written under url.
     */
    @SerializedName(value = "url", alternate = {"main_image"})
    public String url;
    public String member_price;
    public boolean long_figure;
    public List<String> award_short_tag;
    public List<String> award_long_tag;
    public String sale_price;
    public String price;
    public int is_haitao;
    public String image;
    public String jump_url;
    public String sku;
    public String tag;
    public String list_price;
    /**
     * price_template and price_type are ints, while the price fields themselves are strings.
     */
    public int price_template;
    public int product_type;
    public int realsellamount;
    public String community_price;
    public String price_type_cn;
    public String request_id;
    public String sell_point;
    public String name;
    public String prod_title;
    public String desc;
    public int price_type;
    public String stock_num;
    public String vip_price;
    public String spu;
    public String sale_image_url;
    public String link;
}
