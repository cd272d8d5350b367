/*
 * Pairs an order ID with the total product quantity for one split order, and sets both in its
 * constructor.
 */
package com.dorvino.pelvavik.model;

/**
 * 拆单信息
 */
public class PaySuccessDemolitionOrderItem {
    //订单ID
    public String orderId;
    //商品总数量
    public String productQuantity;

    public PaySuccessDemolitionOrderItem(String orderId, String productQuantity){
        this.orderId = orderId;
        this.productQuantity = productQuantity;
    }
}
