/*
 * Declares the network calls the order detail screen needs; orderId and serialNum default to null,
 * letting callers pass only the identifier they have.
 */
package com.dorvino.pelvavik.ui.activity.order.orderdetail

import com.pelvavik.library.le_library.comm.impl.LeRequestListener

interface IOrderDetailModel {

    fun requestOrderDetail(isPay: Boolean, orderId: String? = null, serialNum: String? = null, orderSource: Int, requestListener: LeRequestListener)

    fun requestSendRedEnvelopes(serialNum: String?)

    fun requestLoadInvoice(orderId: Int?, requestListener: LeRequestListener)

    fun requestChangeMtOrderType(orderId: String, orderStatus: Int, requestListener: LeRequestListener)
}
