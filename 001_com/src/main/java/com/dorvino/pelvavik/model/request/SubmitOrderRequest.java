/*
 * Holds everything sent when placing an order: address, ship time, SKU list, coupon selections,
 * wallet and card payment, invoice details, payment method, refund method and discount flags. It
 * extends OrderPublicRequest and repeats many fields of RefreshOrderTrueRequest, though some
 * differ in type or default.
 */
package com.dorvino.pelvavik.model.request;

import com.dorvino.pelvavik.model.ShoppingBagInfoVo;
import com.pelvavik.library.le_library.model.Coupon;
import com.pelvavik.library.le_library.model.FlashInfo;
import com.pelvavik.library.le_library.model.ProductBaseVo;
import com.pelvavik.library.le_library.model.RefreshCartsInfo;
import com.pelvavik.library.le_library.model.SelectCouponVo;

import java.util.List;

/**
 * 提交订单请求
 */
public class SubmitOrderRequest extends OrderPublicRequest {
    public Integer address_id;
    public Integer ship_time_id;
    public List<RefreshCartsInfo> skulist;
    public String coupon_id;
    public List<SelectCouponVo> use_coupon_info_list;
    public List<Coupon> use_coupon_list;
    /**
     * use_cash_money is an Integer here but a String in RefreshOrderTrueRequest, so a value moved
     * between the two requests must be converted.
     */
    public Integer use_cash_money;//是否使用金额钱包抵扣
    public String card_num;// 否	卡号
    public String card_password;// 否	密码
    public int invoice_type;//发票类型：0代表无需发票，1代表个人电子发票，2代表公司电子发票,是 4是增值税发票
    public String invoice_title;//发票抬头
    public String invoice_contect;//发票内容
    public Integer invoice_id;
    public Integer real_name_id;
    public boolean igone_shoppingcart = false;
    public boolean is_use_vip; //是否使用VIP会员
    public String pay_method;//支付方式   传alipay 代表使用阿里支付,不传或者其他的都是微信支付
    public int transfer_type;//调拨类型(服务员确认下单时需要传)
    public String form_token;
    public FlashInfo.LightningTimeDetail available_time;//闪电达详细
    public Integer refund_method;//用户指定退款方式  1：代表余额退款，0或者null代表原路退款
    public String verification_code; /**线下密码*/
    public String use_free_freight;  /***是否使用免邮券  1使用  0不使用*/
    public ProductBaseVo sku_infos;
    public boolean is_ignore_gift_stock;//是否忽略赠品库存
    /**
     * Brand card and first-order flags default to true, while is_use_vip, is_buy_vip and
     * is_use_le_vip start false.
     */
    public boolean is_use_brand_card = true;//是否使用品牌卡
    public boolean is_use_first_fee = true;//是否使用首单免单（0元商品下单）
    public boolean  is_buy_vip; //是否购买VIP
    public boolean  is_use_le_vip; //是否使用le卡，le卡商品直接下单需要传该值
    public ShoppingBagInfoVo shopping_bag;
}
