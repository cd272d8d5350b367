/*
 * Holds the inputs for confirming an order: the SKU list, address, coupon and gift card choices,
 * invoice and real-name ids, and flags for which discounts apply. It extends OrderPublicRequest
 * and has no behaviour, so callers set the public fields directly.
 */
package com.dorvino.pelvavik.model.request;

import com.dorvino.pelvavik.model.ShoppingBagInfoVo;
import com.pelvavik.library.le_library.model.Coupon;
import com.pelvavik.library.le_library.model.ProductBaseVo;
import com.pelvavik.library.le_library.model.RefreshCartsInfo;
import com.pelvavik.library.le_library.model.SelectCouponVo;

import java.util.List;

/**
 * 确认订单请求
 */
public class RefreshOrderTrueRequest extends OrderPublicRequest {

    public List<RefreshCartsInfo> skulist;

    /**
     * The four discount flags start as true, so a new request opts into the first-order fee, the
     * brand card and both VIP options unless a caller clears them.
     */
    public boolean is_use_first_fee = true;
    public boolean is_use_brand_card = true;
    public boolean is_use_vip = true;
    public boolean is_use_le_vip = true;
    /**
     * address_id, invoice_id and real_name_id are Integer, so they stay null when unset, while the
     * primitive booleans read false.
     */
    public Integer address_id;
    public String use_free_freight;//默认是0，不使用免邮券  1，使用免邮券
    public String coupon_id;
    public String use_coupon;//使用的优惠券,json，每个品牌只能有一张
    public List<Coupon> use_coupon_list; //结算数量使用
    public List<SelectCouponVo> use_coupon_info_list;
    public String use_gift_card;//使用的礼品卡信息,json，
    public String card_num;
    public String card_password;
    public Integer invoice_id;
    public Integer real_name_id;
    public String use_cash_money;
    public boolean igone_shoppingcart = false;
    public boolean is_o2o;
    /***是否删除缓存地址*/
    public boolean del_cache_address;
    public boolean is_ignore_gift_stock;//是否忽略赠品库存

    public boolean is_buy_vip;
    public ProductBaseVo sku_infos;
    public ShoppingBagInfoVo shopping_bag;
}
