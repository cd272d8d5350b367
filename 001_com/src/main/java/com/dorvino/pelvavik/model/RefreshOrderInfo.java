/*
 * Carries the state of an order being confirmed: shipping, payment and consumption options as
 * name/value pairs, coupon lists split into usable and unusable sets, money figures, the delivery
 * address and location, flags for the brand card, shopping card and membership offers, and nested
 * groups of sub-orders. Every field is public and the class has no behaviour, so other code fills
 * it and reads it directly. Money values are kept as strings, so any sum or comparison has to
 * parse them first.
 */
package com.dorvino.pelvavik.model;

import com.dorvino.pelvavik.model.response.OrderInvalidResponse;
import com.pelvavik.library.le_library.model.Coupon;
import com.pelvavik.library.le_library.model.FlashInfo;
import com.pelvavik.library.le_library.model.RefreshCartsInfo;
import com.pelvavik.library.le_library.model.response.GetOrderShopsResponse;

import java.io.Serializable;
import java.util.List;

public class RefreshOrderInfo {
    /**
     * Each option list holds KeyValue entries, and each entry can carry its own tips_type and
     * tips_message for a hint shown with that option.
     */
    public KeyValue[] consumption_descs;
    public KeyValue[] ship_time;
    public KeyValue[] ship_method;
    public KeyValue[] pay_method;
    public RefreshOrderBaseInfo ly;
    public RefreshOrderBaseInfo presale;
    public OrderInvalidResponse.ErrorProduct[] error_product_list;
    /**
     * Holds the PelvaVik flash-sale info for this order.
     */
    public FlashInfo pelvavik_flash;      //乐友闪购信息

    /**
     * Integer rather than int, so this can be null, which an int field cannot be; test for null
     * before unboxing it.
     */
    public Integer real_name_id;            //默认身份证
    public DeliveryMethodVo delivery_method; // 配送方式

    /**
     * Coupon lists come in usable and unusable pairs: useable_list with un_useable_list,
     * pop_useable_list with pop_un_useable_list, and free_freight_list with
     * un_useable_free_freight_list.
     */
    public List<Coupon> useable_list;       //可用优惠券
    public List<Coupon> free_freight_list;       //可用包邮券
    public List<RefreshCartsInfo> all_sku_list;      //用于展示列表商品信息
    public GetOrderShopsResponse.OrderStoreVo shop_info; //展示订单商品信息（商店和图片）

    public String serial_total;
    public PopOrderVo pop;

    public Coupon coupons;
    public String discount_money; //优惠信息
    public String gift_card_amount; //礼品卡余额
    public String payable_amount; //应付金额
    public String cash_money; //实付金额
    public String point; //积分

    //订单可享受优惠券数量
    public String coupon_available;

    public String share_earning_message;
    public String le_vip_message;

    public String lately_address_id;   //最近收货地址
    public String post_address;
    public String post_province_id;
    public String post_city_id;
    public String post_district_id;
    public String post_province;
    public String post_city;
    public String post_district;
    public String consignee_name;
    public String consignee_id_card;
    public String consignee_mobile;

    /**
     * o2o_area_id and order_type are primitives, so an unset value reads as 0 and cannot be told
     * apart from a real 0.
     */
    public int o2o_area_id;           //记录 o2o messages 对象中的当前使用的区域id
    public int order_type;      //注意 该字段指示该订单到底是 o2o 还是普通订单 和 message type 不同
    public String longitude;        //重置的经纬度
    public String latitude;
    public String poi_name;
    public String poi_address;
    public boolean is_real;
    public boolean is_support_o2o;
    public String product_prompt_info; //商品数量
    public boolean is_use_vip;


    public boolean is_vip;                                  //该接口中会存储is_vip
    // 品牌卡金额
    public String brand_card_account_id; // 品牌卡账户id

    public String brand_card_surplus_money;  //品牌卡金额
    public boolean can_display_brand_card_fee; // 是否显示品牌卡金额
    public boolean can_use_brand_card_fee = false; // 是否使用品牌卡金额
    public int is_open_le_vip;
    public boolean is_use_le_vip;
    public boolean is_use_share_earning;

    public String use_first_fee_des; //首单立减优惠信息

    public String use_brand_card_fee_des; // 品牌卡金额
    public String use_brand_card_money; // 点击使用后返回使用金额

    public boolean can_use_shopping_fee; // 是否有购物卡额度
    public boolean show_shop_info;
    public String shopping_account_surplus; //购物卡剩余额度
    public String shopping_account_use_des;
    public String shopping_account_use_money;
    /**
     * Starts as true on a new instance, while every other boolean here starts false;
     * can_use_brand_card_fee above sets false explicitly, which is also the default.
     */
    public boolean use_shopping_account = true;

    //礼品密签页面上的提示
    public String prompt_info;


    //超时提示信息
    public String msg;
    public int native_from;
    public List<SendCouponsVo> send_coupons;//发送优惠券的列表展示
    public Coupon free_freight_coupons;//包邮券
    public String is_prompt; //是否提示(1:不提示,0提示)

    public List<OrderSvipVo> order_return_list; //可退数量
    public VipInfo vip_info;

    public RedAmountVo red_amount_vo;

    public List<OrderOptionVo> pay_order_list;

    public List<Coupon> exchange_list;

    public String freight;  //运费价格

    public List<Coupon> un_useable_list;

    public List<Coupon> pop_useable_list;

    public List<Coupon> pop_un_useable_list;

    public List<FreightVo> freight_list;

    public ZeroOrderSingleVo zero;

    public InvoiceCompanyInfoVo invoice_info;
    public String form_token; //防重提交令牌
    public List<Coupon> un_useable_free_freight_list;

    public ShoppingBagInfoVo shopping_bag;

    public boolean can_display_shopping_fee;

    public String total_quantity;   //共3件

    /**
     * Serializable like the other nested types, and every field is a String or int, so entries can
     * go into a Bundle; SendCouponInfoVo reuses this type for its send_coupon_list.
     */
    public static class SendCouponsVo implements Serializable {
        public String title;
        public String content;
        public String tag;
        public int num;
        public int promotion_id;
        public int coupon_type;
        public String coupon_desc;
    }

    /**
     * Wraps one RefreshOrderBaseInfo array so a group list can sit under its own key; the outer
     * zero field holds this type and pop holds PopOrderVo below.
     */
    public static class ZeroOrderSingleVo implements Serializable {
        public RefreshOrderBaseInfo[] group_zeros;
    }

    public static class PopOrderVo implements Serializable {
        public RefreshOrderBaseInfo[] group_pops;
    }

    public static class KeyValue implements Serializable {
        public String name;
        public String value;

        public Integer tips_type; //显示 tips_message 的类型 1弹窗 3文本
        public String tips_message;
    }
}
