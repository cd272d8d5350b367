/*
 * Shop details shown for a presale: id, image, description and name.
 */
package com.pelvavik.library.le_library.model;

public class PreSellPopShopVo {

    public Integer pop_shop_id;
    public String image_url;
    public String desc;
    public String pop_shop_name;
}
