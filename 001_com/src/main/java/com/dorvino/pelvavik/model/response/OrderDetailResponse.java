/*
 * Plain holder for an order detail payload with several nested holder classes and one method,
 * getFreightType, that turns the freight_type string into an int code. Fields are public and read
 * directly; boxed ones such as shop_id, is_first_shop_last_goods and is_oto stay null when unset,
 * unlike primitive ints and booleans, which default to 0 and false.
 */
package com.dorvino.pelvavik.model.response;

import com.dorvino.pelvavik.model.OrderSvipVo;
import com.dorvino.pelvavik.model.SendCouponInfoVo;
import com.dorvino.pelvavik.model.ShoppingBagInfoVo;
import com.pelvavik.library.le_library.model.FlashInfo;
import com.pelvavik.library.le_library.model.OrderDetailProductVo;
import com.pelvavik.library.le_library.model.PopShopVo;
import com.pelvavik.library.le_library.model.ShareVo;
import com.pelvavik.library.le_library.model.ShipInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class OrderDetailResponse {

    public String           order_total_fee;
    public String           order_submit_time;
    public String           order_paid_way;

    public List<PopShopVo>	pop_shop_list;
    public List<OrderDetailProductVo> order_products;
    public List<ShipInfo>	ship_infos;

    public List<OrderSvipVo> order_return_list;
    public String           status_desc;
    public int              order_type;
    public int              order_source;
    /**
     * Two independent refund flags; both default to false.
     */
    public boolean				can_refund_online;
    public boolean				can_refund_by_store;
    public  String				 freight_type;
    public boolean isOut;
    public List<String> operations;

    public ShareVo                    share_vo;
    public SendCouponInfoVo           send_coupon_info;

    public String           invoice_num;
    public boolean          receive_status;
    public FlashInfo        pelvavik_flash;
    public ExpressInfo      pelvavik_flash_express;
    public List<Orders> 	orders;
    public String 			shop_address;
    public String 			shop_name;
    public String 			shop_phone;
    public Integer          shop_id;

    public List<PaymentDetail> payment_details;

    public String           mobile;
    public long              order_pay_time;
    public long              left_pay_time;
    public String            order_valid_time;
    public O2oDetail         oto_detail;
    public String            order_status;
    public String            order_receiver_name;
    public String            order_receiver_address;
    public HashMap<String, ProcessVo>	process;
    public String            invoice_address;

    public int              invoice_type;
    public String           invoice_title;
    public String           invoice_telephone;
    public String           invoice_bank;
    public String           invoice_bank_account;
    public String           invoice_content;

    public String           ext_desc;
    public String           ext_type;

    public ShoppingBagInfoVo shopping_bag;
    public String      group_desc;
    public Integer is_first_shop_last_goods;
    public Boolean is_oto;
    public int pick_status;


    /**
     * Unlike the outer boxed shop_id, this shop_id is a primitive int that reads 0 when unset.
     */
    public static class O2oDetail{
        public String  detail_sn;
        public String shop_name;
        public String shopcity;
        public String shopprovince;
        public String shoparea;
        public String phone;
        public String address;
        public String work_time;
        public String shopserveraddress;
        public String self_pickup_sn;
        public int shop_id;
    }

    /**
     * A name, value and code triple, all strings, one per entry in payment_details.
     */
    public static class PaymentDetail {
        public String name;
        public String value;
        public String code;
    }


    /**
     * Non-static and Serializable; express_info nests further ExpressInfo entries, so the data can
     * form a tree of any depth.
     */
    public class ExpressInfo implements Serializable {
        public String mobile;
        public String time;
        public String desc;
        public List<ExpressInfo> express_info;
    }
    /**
     * Value type for the process map; all three fields are strings.
     */
    public  static  class  ProcessVo{
        public String time;
        public String name;
        public String status;
    }

    public static class Orders {

    }

    /**
     * Maps freight_type to an int: null gives 1, "mt" gives 2, and any other value, such as
     * "express", falls to the default 1.
     */
    public int getFreightType() {
        // Checked first because switching on a null String throws NullPointerException.
        if (freight_type == null) {
            return 1;
        }
        // A String switch compares with equals, so case matters: "MT" returns 1.
        switch (freight_type) {
            case "mt":
                return 2;
            default:
                return 1;
        }
    }
}
