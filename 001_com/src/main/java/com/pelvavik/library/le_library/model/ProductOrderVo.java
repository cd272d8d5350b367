/*
 * Extends ProductBaseVo with its own int promotion_id, which hides the inherited Integer field of
 * the same name.
 */
package com.pelvavik.library.le_library.model;

/**
 *套装商品是属于这个类型
 */
public class ProductOrderVo extends ProductBaseVo{
    public int promotion_id;//权益购优惠活动ID；
}
