/*
 * Builds the request bodies for the order detail network calls and posts each one through a new
 * LeHttpHelper bound to the context given at construction. requestOrderDetail picks both the
 * endpoint and which identifier to send from isPay and orderSource, while each of the other three
 * calls uses one fixed endpoint. Results reach the caller only through the passed
 * LeRequestListener, except for red-envelope sending, which passes none.
 */
package com.dorvino.pelvavik.ui.activity.order.orderdetail

import android.content.Context

import com.dorvino.pelvavik.model.request.CheckOrderStatusRequest
import com.dorvino.pelvavik.model.request.GetOrderDetailRequest
import com.dorvino.pelvavik.model.request.OrderInvoiceRequest
import com.dorvino.pelvavik.model.request.SendRedenvelopesRequest
import com.dorvino.pelvavik.model.response.OrderDetailResponse
import com.dorvino.pelvavik.model.response.OrderInvoiceResponse
import com.pelvavik.library.le_library.comm.impl.LeRequestListener
import com.pelvavik.library.le_library.comm.network.LeHttpHelper
import com.pelvavik.library.le_library.config.LeConstant
import com.pelvavik.library.le_library.config.UrlProvider
import com.pelvavik.library.le_library.model.BaseResponse

class OrderDetailModelImpl(context: Context?) : IOrderDetailModel {

    /**
     * Context handed to every LeHttpHelper; it may be null, since the constructor accepts a
     * nullable Context.
     */
    private var mContext: Context? = null

    init {
        mContext = context
    }

    override fun requestOrderDetail(isPay: Boolean, orderId: String?, serialNum: String?, orderSource: Int, requestListener: LeRequestListener) {
        val orderDetailRequest = GetOrderDetailRequest()
        val url: String
        // Example: isPay = true with orderSource = 2 sends only serial_num to getMyOrderInfo, and
        // any other orderSource sends only order_id; isPay = false always sends serial_num to the
        // B2C getMySerialOrderInfo endpoint, ignoring orderId and orderSource.
        if (isPay) {
            url = LeConstant.API.URL_BASE + "myorder/getMyOrderInfo/"
            if (orderSource == 2) {
                orderDetailRequest.serial_num = serialNum
            } else {
                orderDetailRequest.order_id = orderId
            }
        } else {
            url = UrlProvider.getB2cUrl("myorder/getMySerialOrderInfo/")
            orderDetailRequest.serial_num = serialNum
        }
        LeHttpHelper(mContext).post(url, orderDetailRequest, OrderDetailResponse::class.java, requestListener)
    }

    override fun requestSendRedEnvelopes(serialNum: String?) {
        val sendRedenvelopesRequest = SendRedenvelopesRequest()
        sendRedenvelopesRequest.serial_num = serialNum
        val url = LeConstant.API.URL_BASE + "/orderPaySuccess/sendRedenvelopes/"
        // The listener is null, so the response is not delivered to any caller.
        LeHttpHelper(mContext).post(url, sendRedenvelopesRequest, BaseResponse::class.java, null)
    }

    override fun requestLoadInvoice(orderId: Int?, requestListener: LeRequestListener) {
        val orderInvoiceRequest = OrderInvoiceRequest()
        // A null orderId leaves order_id at whatever value OrderInvoiceRequest starts with.
        if (orderId != null) {
            orderInvoiceRequest.order_id = orderId
        }
        val url = LeConstant.API.URL_BASE + "invoice/loadInvoice/"
        LeHttpHelper(mContext).post(url, orderInvoiceRequest, OrderInvoiceResponse::class.java, requestListener)
    }

    /**
     * Posts order_id and order_status to the B2C changeMtOrderType endpoint and parses the reply
     * as a plain BaseResponse.
     */
    override fun requestChangeMtOrderType(orderId: String, orderStatus: Int, requestListener: LeRequestListener) {
        val helper = LeHttpHelper(mContext)
        val url = UrlProvider.getB2cUrl("mtOrder/changeMtOrderType")
        val request = CheckOrderStatusRequest()
        request.order_id = orderId
        request.order_status = orderStatus

        helper.post(url, request, BaseResponse::class.java, requestListener)
    }
}
