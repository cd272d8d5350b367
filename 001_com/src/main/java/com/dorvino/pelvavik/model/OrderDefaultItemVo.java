/*
 * Holds one order, with its product lines in products plus shop, share, presale and after-sale
 * details; Gson fills it field by field from JSON. Two fields each accept a second JSON key, so
 * payloads that use either name map onto the same class. getFreightType is the only logic: it
 * turns the freight_type text into a small int code. The class implements Serializable, and so
 * does its product class, so an order and its products can go through Java serialization together.
 */
package com.dorvino.pelvavik.model;

import com.google.gson.annotations.SerializedName;
import com.pelvavik.library.le_library.model.PopShopVo;
import com.pelvavik.library.le_library.model.ShareVo;

import java.io.Serializable;
import java.util.List;

public class OrderDefaultItemVo implements Serializable {

    public String serial_num;
    public String total_sale_price;
    /**
     * Gson fills this from either "orders_total_fee" or "pay_money", whichever the payload
     * carries.
     */
    @SerializedName(value = "orders_total_fee", alternate = "pay_money")
    public String orders_total_fee;
    public String freight_type;
    public String ext_desc;
    public String ext_type;
    /**
     * A boxed Long, so a missing pay time stays null instead of becoming 0.
     */
    public Long pay_time;
    public List<String> operations;
    public String submit_time;
    public int pay_type;
    /**
     * Accepts either "products" or "order_products", so both payload shapes give the same list.
     */
    @SerializedName(value = "products", alternate = "order_products")
    public List<OrderDefaultProductVo> products;
    public int shop_id;
    public int order_source;
    public String shop_name;
    public String order_status;
    public int checkedPosition;
    public boolean is_merge;
    public  int  presell_id; //0表示不是预售  非空 表示预售
    public int pre_order_status;
    public int sub_business_type;//虚拟商品

    public boolean is_haitao;

    public PopShopVo pop_shop_info;
    public ShareVo share_vo;
    /**
     * Maps freight_type "mt" to 2 and any other value, including null, to 1.
     */
    public int getFreightType() { //1 默认快递 2 美团
        // A switch on a null String throws NullPointerException, so null is swapped for "" and
        // falls through to the default case, which returns 1.
        switch (freight_type == null ? "" : freight_type) {
            case "mt":
                return 2;
            default:
                return 1;
        }
    }

    public String deposit_serial_num;
    public String pay_time_str;
    public String status_desc;
    public String pre_serial_num;
    public String pre_order_id;

    public Integer order_id;

    /**
     * Starts at -1, outside the 0–3 codes listed, so an order whose JSON has no flash_status keeps
     * a value that matches none of them.
     */
    public int flash_status = -1;  //0无闪购 1预售 2闪购 ,3闪购和预售

    public Integer is_first_shop_last_goods;//是否是订单列表最后一个子订单(展示可否展示退款进度)。0、否 1是

    public boolean aftermarket; //是否为全部售后 true:全部售后 false:未售后
}
