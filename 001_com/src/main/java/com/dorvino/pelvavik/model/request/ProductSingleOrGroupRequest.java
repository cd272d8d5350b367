/*
 * Product page query for one sku, set by the only constructor. It also carries shop, user and city
 * coordinates, place names, boxed delivery flags and optional cycle-buy info. The boxed Integer
 * and Boolean fields stay null unless assigned.
 */
package com.dorvino.pelvavik.model.request;

public class ProductSingleOrGroupRequest {


    /**
     * sku : 20000000
     */

    public String sku;
    public String shop_id;

    public String latitude;
    public String longitude;
    public String city_id;
    public String city_latitude;
    public String city_longitude;
    public String shop_name;
    public String poi_name;
    public String poi_address;

    public Integer one_hour_arrive;//是否有限时达
    public Integer store_self_mention;//是否有自提点
    public Integer address_id;

    public String lightning_shop_id;//首选限时达门店id

    public CycleActivityRequest cycle_buy_info;
    public Integer product_type;
    public Boolean is_presale_page;

    public ProductSingleOrGroupRequest(String sku) {
        this.sku = sku;
    }
}
