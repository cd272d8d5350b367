package com.dorvino.pelvavik.model.request;

/**
 * 获取购物车信息
 *
 */
public class ShoppingCartGetAllDataRequest {
    public int cart_type;//		是	购物标记，7、预售进购物车标记     8、秒杀进购物车标记	int
    public int cart_id;//		是	购物车id	int
    public int shop_id;//	门店id，结算时为必传	Yes	int
    public String address_id;   //地址id
    public int is_check;   //是否标记选中  0->  取消选中   1->选中
    public Integer source;   //来源
    /**
     * Leaving this null gets whole-order delivery; 0 splits the order by warehouse.
     */
    public Integer delivery_type;//配送方式，不传整单配送，1为整单配送，0为分仓交次
    public Boolean is_use_vip;// 	是否使用VIP会员
}
