package com.dorvino.pelvavik.ui.activity.order.cashier

import com.dorvino.pelvavik.model.ConfirmOrder
import com.dorvino.pelvavik.model.SensorsOrderVo
import com.dorvino.pelvavik.model.response.GetWxPayReqResponse
import com.dorvino.pelvavik.model.response.OrderCashierPayMethodResponse

/**
 * 收银台页面：OrderCashierPresenter 读取订单、显示支付方式与支付结果。
 */
interface IOrderCashierView {
    /** 待支付的订单（提交订单/订单列表传入） */
    fun getConfirmOrder(): ConfirmOrder?

    fun getSensorsOrderVo(): SensorsOrderVo?

    fun showLoading()

    fun dismissLoading()

    /** 服务器给出的支付方式与金额 */
    fun updateUi(response: OrderCashierPayMethodResponse)

    fun requestError(message: String?)

    /** 正在进行的支付方式（结果从回调/页面返回时使用） */
    fun setPayMethod(payMethod: String)

    fun setCurrentOrderPayFlag(flag: String?)

    /** 花呗分期数 */
    fun getTempPeriods(): Int?

    fun setTempPeriods(periods: Int?)

    /** 支付成功：去支付成功页 */
    fun dispatchSuccessPage(payment: String)

    fun jumpToIcbcPay(response: GetWxPayReqResponse.GetWxBody?)

    fun jumpToCmBPay(response: GetWxPayReqResponse.GetWxBody?)
}
