package com.dorvino.pelvavik.model.request;

/**
 * 赠品相关
 */

public class ShoppingCartDeleteExchangeProductRequest extends BaseShoppingCartRequest {
    public  int  promotion_id;//  是	购物车内参与促销标记	int
    public String  sku;// 是	购物车商品id	String
    /**
     * Required, so 0 is sent when it is not set.
     */
    public int  shop_id;//	是	门店id	int
}
