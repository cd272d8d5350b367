/*
 * One price with its type, tag, explanation, selection flag and an eligibility status code.
 */
package com.pelvavik.library.le_library.model;

public class PriceVo {
    public String price;
    public int price_type;
    public String tag;
    public String price_explain;

    /**
     * 选中状态：0：未选中；1:选中
     */
    public boolean is_check;
    /**
     * 是否有机会参加Vip免费送 -1：无; 0:有机会开通vip卡，送vip会员卡,再下单; 1:有机会参加Vip免费送,有机会领取优惠劵 ;2:参加过vip免费送活动，但购买数量不足;3:已参加过vip免费送活动，但不参加拼团
     */
    public int status;
}
