/*
 * Extends OrderPublicRequest with item lists, coupon and cash choices, address and delivery time,
 * pre-sale ids and member flags, so one object carries the whole order refresh input. Inherited
 * defaults still apply, such as use_shopping_account and promotion starting as true.
 */
package com.dorvino.pelvavik.model.request;

import com.pelvavik.library.le_library.model.Coupon;
import com.pelvavik.library.le_library.model.FlashInfo;
import com.pelvavik.library.le_library.model.ProductBaseVo;
import com.pelvavik.library.le_library.model.RefreshCartsInfo;

import java.util.List;

public class RefreshOrderRequest extends OrderPublicRequest {

    public String pre_order_id;
    //商品信息
    public List<RefreshCartsInfo> skulist;
    public ProductBaseVo sku_infos;
    /**
     * Starts false; together with is_use_brand_card starting true, these are the only two fields
     * here given explicit initial values.
     */
    public boolean igone_shoppingcart = false;

    //优惠券
    public String use_coupon;
    public List<Coupon> use_coupon_list;
    public String use_free_freight;//是否使用邮费券 false true,
    public String use_cash_money;//使用金额,
    public boolean is_use_brand_card = true;//true:使用品牌卡,false:不使用品牌卡,

    //预约
    public String address_id;
    public FlashInfo.LightningTimeDetail available_time;
    public Integer presell_id;////预约下单第二个请求参数(预约第一个参数)是产品参数
    public Integer pre_sale_type; //0：定金 1：全款

    // 会员信息
    public boolean is_ignore_gift_stock;
    public boolean is_use_vip;
    public boolean is_buy_vip;
    public boolean is_use_le_vip;
    public boolean is_use_first_fee;

    public boolean is_o2o;//是否是o2o订单 ,为true 时,不使用抵扣金额与优惠券及会员

    public String pre_serial_num; //秒杀商品不能为空

}
