package com.dorvino.pelvavik.model.request;

import java.util.List;

/**
 * <p>
 * 添加订单到购物车:
 * 删除已经添加到购物车的订单:
 * </p>
 * <p>
 * 1 需要参数说明：
 * 1.1	hander_cart: 需要发送订单数组;该list只包含需要操作的订单，
 * hander_type=操作类型
 * 2 请求说明
 * 添加订单到购物车:
 * 2.1 URL: /shoppingcart_async.json
 * 2.2 请求参数:
 * 2.3 hander_type: 操作类型  1: 添加,2: 删除,3: 购物车++,4: 购物车--
 * 2.4 sku: 需要操作的订单sku;
 * 2.6 quantity: 购物数量;
 * 修改订单数量:
 * 2.7 URL: /shoppingcart_async.json?hander_cart
 * 勾选|取消订单:
 * 2.10: URL: /shoppingcart_async.json
 * 2.13: hander_type: 操作类型 5: 勾选,6: 取消勾选;
 * 保存编辑订单:
 * 2.14: URL: /shoppingcart_async.json
 * 2.16: hander_type: 操作类型 7: 保存编辑;
 */
public class ShoppingCartOperationRequest {
    /**
     * 购物车类型 1:购物车，2:立即购买
     */
    public int cart_id;
    /**
     * 收货地址id
     */
    public String address_id;
    /**
     * 门店id
     */
    public String shop_id;
    /**
     * 送货方式	0 物流配送，1 到店自取
     */
    public int delivery_type;
    /**
     * Boxed, so null can be sent when the choice is unset, unlike the int fields that default to
     * 0.
     */
    public Boolean is_use_vip;
    /**
     * Carries only the items to operate on, each with its own hander_type, not the whole cart.
     */
    public List<ShoppingCartProductSyncRequest> hander_cart;
}
