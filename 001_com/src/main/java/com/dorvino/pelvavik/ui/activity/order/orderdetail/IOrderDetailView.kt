/*
 * Lists the operations a caller can invoke on the order detail screen. Most section builders take
 * an OrderDetailResponse together with the header root view returned by getHeaderView.
 * updateBasicInfo, doInitOperationLayout and doInitLogisticsLayout also accept a null response.
 * requestOrderDetailError receives the same isPay, orderId, serialNum and orderSource values that
 * requestOrderDetail takes.
 */
package com.dorvino.pelvavik.ui.activity.order.orderdetail

import android.view.View

import com.dorvino.pelvavik.model.RefreshOrderInfo
import com.dorvino.pelvavik.model.response.OrderDetailResponse
import com.dorvino.pelvavik.ui.frame.IBaseView
import com.pelvavik.library.le_library.model.OrderDetailProductVo

interface IOrderDetailView : IBaseView {
    fun getHeaderView(): View
    fun updateBasicInfo(response: OrderDetailResponse?, headerRootView: View)
    fun doInitSendCouponLayout(sendCouponList: List<RefreshOrderInfo.SendCouponsVo>?, sendBonusIntegral: String?, headerRootView: View)
    fun navigationToSaleAfterEdit(allRefund: Boolean, productVoMap: ArrayList<OrderDetailProductVo>?)
    fun doInitFloatDragLayout(response: OrderDetailResponse)
    fun getOrderId(): String?
    fun doInitOperationLayout(response: OrderDetailResponse?, headerRootView: View, isUpdate: Boolean = false)
    fun doInitLogisticsLayout(response: OrderDetailResponse?, headerRootView: View)
    fun doInitExpressLayout(response: OrderDetailResponse, headerRootView: View)
    fun doInitPayInfoLayout(response: OrderDetailResponse, headerRootView: View)
    fun doInitPopProductLayout(response: OrderDetailResponse, headerRootView: View)
    fun doInitBarCodeLayout(response: OrderDetailResponse, headerRootView: View)
    fun doInitInvoiceLayout(response: OrderDetailResponse, headerRootView: View)
    fun requestOrderDetailError(isPay: Boolean,orderId: String?,serialNum: String?,orderSource:Int)
    fun updateMtOrderType(returnStatusTxt: String)
}
