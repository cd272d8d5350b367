package com.dorvino.pelvavik.model.request;

import java.util.List;

public class ShoppingCartBuyAgainRequest {

    /**
     * 7 means presale, 8 seckill, 10 exhibition sale.
     */
    public int cart_type;//    购物标记，7、预售进购物车标记     8、秒杀进购物车标记  '10、展卖进购物车标记'	否
    public int cart_id;//    购物车id	   是
    public int shop_id;//    门店id，结算时为必传
    /**
     * 20 marks a bundle; leaving it unset makes the cart judge the item wrongly.
     */
    public int cart_product_type;//        int    购物车内类型 20->套装  不传会判断错误
    public List<HandlerCart> hander_cart;
    /**
     * 0 checks items, 1 unchecks them in batch.
     */
    public int is_uncheck;//是否批量取消选中   Yes  int	0->选中  1->取消选中
    public int source;//来源

    public static class HandlerCart {
        public String sku;//	sku	   Yes	String
        /**
         * 1 adds the sku to the cart.
         */
        public int hander_type;//操作类型	 Yes	int	1->加入购物车
        public int is_check;//是否选中	 Yes	int	0->非选中状态  1->选中状态
        public int quantity;
        public int  product_type; //商品类型	 Yes S	int	10->自营
        public int  cart_type; //购物标记
    }
}
