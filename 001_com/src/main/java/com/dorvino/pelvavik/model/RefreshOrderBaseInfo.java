/*
 * Holds the refreshed totals shown for one shop in an order: freight, tax and promotion texts, the
 * usable coupons and an array of refreshed sku entries.
 */
package com.dorvino.pelvavik.model;

import com.pelvavik.library.le_library.model.Coupon;
import com.pelvavik.library.le_library.model.RefreshCartsInfo;

public class RefreshOrderBaseInfo {
    public String shop_freight; //订单返回邮费显示字段
    public String shop_taxation;//订单确认返回税费显示字段
    public String shop_promotion;//订单活动优惠显示字段
    public Coupon coupons;//可用优惠券
    public RefreshCartsInfo[] skulist; //订单返回刷新商品字段
    public int    shop_id;
    public String shop_name;
}
