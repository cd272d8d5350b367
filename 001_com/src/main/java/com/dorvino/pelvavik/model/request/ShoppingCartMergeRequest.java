package com.dorvino.pelvavik.model.request;

public class ShoppingCartMergeRequest {
    /**
     * 4 adds to the cart, 5 buys now, 7 is presale, 8 is seckill.
     */
    public int    cart_type;    //订单类型    	是      Int	4->普通商品添加购物车标记，5->立即购买    购物标记，7、预售进购物车标记     8、秒杀进购物车标记
    public int    cart_id;    //购车ID      	是      Int
}
