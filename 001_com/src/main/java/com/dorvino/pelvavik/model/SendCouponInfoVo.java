/*
 * Pairs a content string with a list of RefreshOrderInfo.SendCouponsVo entries.
 */
package com.dorvino.pelvavik.model;

import java.util.List;

public class SendCouponInfoVo {
    public String content;
    public List<RefreshOrderInfo.SendCouponsVo> send_coupon_list;
}
