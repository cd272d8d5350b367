/*
 * Declares only the static, Serializable ShopInfo, with shop id, name, address, mobile, image, two
 * coordinate strings, target and distance text; the response itself adds no body field.
 */
package com.dorvino.pelvavik.model.response;

import com.pelvavik.library.le_library.model.BaseResponse;

import java.io.Serializable;

public class UserShopInfoResponse  extends BaseResponse {

    public static class ShopInfo implements Serializable{
    public String shop_id;//门店id
    public String shop_name;
    public String shop_address;
    public String shop_mobile;
    public String shop_image;
    public String xcoordinate;
    public String ycoordinate;
    public String shop_target;
    public String distance_str;
    }
}
