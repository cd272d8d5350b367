/*
 * Pre-sale order submission input that groups sku and quantity, address, invoice data, coupon and
 * cash choices, and member options. The member flags are boxed Booleans, so null stays distinct
 * from false, and only promotion starts as true. use_free_freight and the cash amount travel as
 * strings.
 */
package com.dorvino.pelvavik.model.request;

import com.dorvino.pelvavik.model.InvoiceCompanyInfoVo;
import com.pelvavik.library.le_library.model.Coupon;
import com.pelvavik.library.le_library.model.RefreshCartsInfo;

import java.util.List;

public class PreSellSubmitOrderRequest {
    public String sku;
    public String pre_serial_num;
    public int presell_id;
    public int quantity;
    public String address_id;//收货地址id
    public String form_token;

    // 发票信息
    public Integer invoice_id;// 发票类型id,
    /**
     * A primitive int, so when unset it is 0, the ordinary invoice, while invoice_id beside it may
     * be null.
     */
    public int invoice_type;//发票类型：0：普通发票，1：增值税发票,
    public InvoiceCompanyInfoVo invoice_company;//增值税发票对象,
    public String invoice_title;//发票抬头,
    public String invoice_content;//发票内容,
    public List<RefreshCartsInfo> skulist;

    public String verification_code;//验证码,
    public String pre_order_id;//预定定金订单id,


    //优惠券
    public String coupon_id;
    public String use_coupon;
    public List<Coupon> use_coupon_list;
    public String use_cash_money;//使用金额,
    public String use_gift_card;///礼品卡信息,

    // 会员信息
    public String use_free_freight;
    public Boolean is_use_vip;
    public Boolean is_use_le_vip;
    public Boolean is_use_first_fee;
    public Boolean promotion = true;
    public Boolean is_use_share_earning;//是否使用享值
    public Integer pre_sale_type;
    public Boolean use_shopping_account;

    public Boolean is_use_brand_card; //是否使用品牌卡

    public String card_num;
    public String card_password;
}
