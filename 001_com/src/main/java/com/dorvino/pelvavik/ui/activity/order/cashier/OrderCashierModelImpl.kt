package com.dorvino.pelvavik.ui.activity.order.cashier

import android.content.Context

import com.dorvino.pelvavik.comm.operation.OrderOperation
import com.dorvino.pelvavik.model.ConfirmOrder
import com.dorvino.pelvavik.model.request.AliPayAntInstalmentRequest
import com.dalsaza.libs.core.net.http.RequestListener
import com.dalsaza.libs.core.net.http.RequestOptions
import com.pelvavik.library.le_library.comm.network.LeHttpHelper
import com.pelvavik.library.le_library.config.UrlProvider
import com.pelvavik.library.le_library.model.request.InstalmentResponse

/**
 * 收银台的请求：订单可用的支付方式，支付宝花呗的分期方案。
 */
class OrderCashierModelImpl(context: Context?) {

    private var mContext: Context? = context

    fun requestPaymentMethod(order: ConfirmOrder, listener: RequestListener) {
        OrderOperation.requestPaymentInfo(mContext, order, listener)
    }

    /** 花呗分期：按订单流水号和金额取各期数的手续费（InstalmentResponse.data） */
    fun requestAliPayAntInstalment(money: Double, serialNum: String, listener: RequestListener) {
        val request = AliPayAntInstalmentRequest()
        request.serial_num = serialNum
        request.period_amount = money
        LeHttpHelper(mContext, RequestOptions().apply { setRequestType("post") })
            .post(UrlProvider.getB2cUrl("orderPay/getAliPayInstalment"), request, InstalmentResponse::class.java, listener)
    }
}
