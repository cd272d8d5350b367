/*
 * Holds string codes for the states of an order, from awaiting payment through received, awaiting
 * review and cancelled.
 */
package com.pelvavik.library.le_library.config

object OrderStatus {

    /**
     * 【订单状态】
     */
    const val ORDER_STATUS_PAY = "1"//待支付
    const val ORDER_STATUS_RECEIVE = "2"//待收货
    const val ORDER_STATUS_RECEIVED = "3"//已收货(已完成)
    const val ORDER_STATUS_EVALUATE = "4"//待评价
    const val ORDER_STATUS_CANCEL = "5"//已取消
}
