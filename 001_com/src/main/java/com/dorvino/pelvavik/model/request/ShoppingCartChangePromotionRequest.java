package com.dorvino.pelvavik.model.request;

/**
 * 修改购物车赠品临时参数
 */
public class ShoppingCartChangePromotionRequest extends BaseShoppingCartRequest{
    /**
     * A primitive int, so an unset promotion is sent as 0, while shop_id may be null.
     */
    public  int  promotion_id;//  否	购物车内参与促销标记	int
    public String  sku;// 否	购物车商品id	String
    public Integer  shop_id;//	门店id	int
}
