/*
 * Holds four-digit string codes for the actions an order can offer, such as paying, cancelling,
 * tracking, reordering, reviewing, returning and confirming receipt. Compare them as strings with
 * the zero padding kept: "0001", not "1".
 */
package com.pelvavik.library.le_library.config

object OrderOperationType {

    /**
     * 【订单操作】
     */
    const val ORDER_OPERATION_PAY = "0001"//待支付
    const val ORDER_OPERATION_CANCEL = "0002"//取消订单
    const val ORDER_OPERATION_SHIP_INFO = "0003"//查看物流
    const val ORDER_OPERATION_BUY_AGAIN = "0004"//再次购买
    const val ORDER_OPERATION_GO_EVALUATE = "0005"//去评价
    const val ORDER_OPERATION_RETURN_GOODS = "0006"//退货
    const val ORDER_OPERATION_AFFIRM_GOODS = "0007"//确认收货
    const val ORDER_OPERATION_CHEECK_CODE = "0008"//体验码查看
    const val ORDER_OPERATION_BULK_RETURN = "0010"//批量退货
    const val ORDER_OPERATION_EDIT_INFO = "0012"//修改订单信息
}
