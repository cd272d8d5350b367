/*
 * Order options shared by subclasses such as RefreshOrderRequest: the shipping method, account and
 * promotion switches, and activity and flash-order markers. Several flags default to true, so a
 * subclass instance has them enabled unless a caller clears them.
 */
package com.dorvino.pelvavik.model.request;

import com.pelvavik.library.le_library.model.BaseRequest;

public class OrderPublicRequest extends BaseRequest {

    public CycleActivityRequest cycle_buy_info;
    public String ship_method; // 快递：express，到店自提：self，限时达：lightning
    public boolean use_shopping_account = true; //true：使用浏览帐户金额，false：不使用浏览帐户金额
    public Boolean promotion = Boolean.TRUE; //空传false；true：订单参与活动，false：订单不参与活动。
    public Integer shops;//限时达活动商品,区分同时购买普通商品与秒杀商品
    public int shop_lightning_order; //秒杀单,0：否,1：是
    public Integer activity_id; //商品是否支持特殊支付方式（可分期，可使用乐享金）

    /**
     * Defaults to true, while the two shopping fee flags below default to false.
     */
    public boolean is_use_share_earning = true;
    public boolean can_use_shopping_fee;
    public boolean can_display_shopping_fee;
}
