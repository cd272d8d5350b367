/*
 * Drives the after-sale screen through IAfterSaleView, using AfterSaleModelImpl for network calls.
 * requestRefundProduct loads the returnable products and shows them. On success it rebuilds a
 * SaleAfterCountRequest from the checked quantities and chains requestProductPrice, whose response
 * or error also goes to the view. requestSubmitRefund submits the refund; on an OK code it posts a
 * bus event, shows a toast, finishes the current activity and opens the refund detail screen. Both
 * the view and the model are nullable, so each call on them does nothing when they are null.
 */
package com.dorvino.pelvavik.ui.activity.sale.presenter

import android.content.Context
import com.dorvino.pelvavik.model.SaleInfoVo
import com.dorvino.pelvavik.model.request.SaleAfterCountRequest
import com.dorvino.pelvavik.model.response.SaleAfterCountResponse
import com.dorvino.pelvavik.model.response.SaleAfterListResponse
import com.dorvino.pelvavik.model.response.SubmitRefundResponse
import com.dorvino.pelvavik.ui.activity.sale.SaleAfterNetDetailActivity
import com.dorvino.pelvavik.ui.activity.sale.model.AfterSaleModelImpl
import com.dorvino.pelvavik.ui.activity.sale.view.IAfterSaleView
import com.dalsaza.libs.core.comm.bus.BusManager
import com.dalsaza.libs.core.comm.utils.ToastUtils
import com.dalsaza.libs.core.net.http.HttpContext
import com.pelvavik.library.le_library.comm.impl.LeRequestListener
import com.pelvavik.library.le_library.config.LeConstant
import com.pelvavik.library.le_library.model.OrderDetailProductVo
import com.pelvavik.library.le_library.model.response.BulkReturnResponse
import com.pelvavik.library.le_library.ui.BaseActivity

class AfterSalePresenter(val mContext: Context?, val mAfterSaleView: IAfterSaleView?) {

    /**
     * Built from the same context, so when mContext is null the product and price requests made
     * through it never run.
     */
    private var mAfterSaleModelImpl: AfterSaleModelImpl? = AfterSaleModelImpl(mContext)

    /**
     * 售后类型:
     * 1 整单退货
     * 2 只退款申请
     * 3 单品退货
     */

    /**
     * @param refundType 售后类型 参考上面的售后类型
     * @return SaleAfterCountRequest
     */
    fun getSaleAfterRequest(orderId: String, refundType: Int, products: ArrayList<OrderDetailProductVo>?, receiveStatus: Boolean? = true): SaleAfterCountRequest {
        // Refund types 1 and 2 send the given products unchanged. Type 3 copies only sku and
        // quantity into new objects. Any other type sends no product list. receive_status is set
        // in every branch; it defaults to true, but an explicit null is passed through.
        var request:SaleAfterCountRequest
        when (refundType) {
            1,2//整单退货 / 只退款申请
                -> {
                    request = SaleAfterCountRequest(orderId,null, null)
                    request.return_product_list = products
                }
            3//单品退货
                -> {
                    //构建退款列表
                    var list: ArrayList<OrderDetailProductVo> = ArrayList()
                    products?.let {
                        for (vo in it) {
                            var returnVo: OrderDetailProductVo = OrderDetailProductVo()
                            // A check_quantity of 0 falls back to the full quantity. For example,
                            // quantity 3 with check_quantity 0 sends 3, and with check_quantity 2
                            // sends 2.
                            returnVo.quantity = if (vo.check_quantity == 0) vo.quantity else vo.check_quantity//购买数量
                            returnVo.sku = vo.sku
                            list.add(returnVo)
                        }
                    }
                    request = SaleAfterCountRequest(orderId,null, null)
                    request.return_product_list = list
                }
            else -> {
                request = SaleAfterCountRequest(orderId,null, null)
            }
        }
        request.receive_status = receiveStatus
        return request
    }

    /**
     * 请求可退货商品列表
     */
    fun requestRefundProduct(orderStatus:String, refundType: Int, orderId: String, skuList: ArrayList<OrderDetailProductVo>, receiveStatus: Boolean) {
        // For type 2 (refund only) the list sent is empty. The original skuList is still kept for
        // the error callback.
        val list = ArrayList<OrderDetailProductVo>()
        //只退款申请
        if(refundType != 2){
            list.addAll(skuList)
        }
        //请求可提交的退货信息
        mAfterSaleModelImpl?.requestBulkRefundProduct(orderId, list,object : LeRequestListener() {
            override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                super.onHttpRequestComplete(url, httpContext)
                // This runs once the request finishes, whatever the result. This listener
                // dismisses the progress indicator but never shows it.
                mAfterSaleView?.dismissProgress()
            }

            override fun onRequestFailed(url: String, httpContext: HttpContext) {
                // All original arguments are handed back, so the view can repeat the same request
                // unchanged.
                mAfterSaleView?.loadAfterSaleProductError(orderStatus, refundType, orderId, skuList, receiveStatus) }
            override fun onRequestSuccess(url: String, httpContext: HttpContext) {
                val bulkReturnResponse: BulkReturnResponse = httpContext.responseObject as BulkReturnResponse
                mAfterSaleView?.loadAfterSaleProduct(bulkReturnResponse.product_list)
                mAfterSaleView?.loadBagInfo(bulkReturnResponse.shopping_bag_desc)

                // The quantity here is check_quantity with no fallback, and promotion_id is kept.
                // For type 3, getSaleAfterRequest copies only sku and quantity again, so
                // promotion_id is dropped there. Types 1 and 2 keep it.
                var list = ArrayList<OrderDetailProductVo>()
                bulkReturnResponse.product_list?.let {
                    for (vo in it) {
                        var returnVo: OrderDetailProductVo = OrderDetailProductVo()
                        returnVo.quantity = vo.check_quantity//购买数量
                        returnVo.promotion_id = vo.promotion_id
                        returnVo.sku = vo.sku
                        list.add(returnVo)
                    }
                }
                val saleAfterRequest = getSaleAfterRequest(orderId, refundType, list, receiveStatus)
                // Set afterwards because getSaleAfterRequest has no order status parameter.
                saleAfterRequest.order_status = orderStatus
                requestProductPrice(saleAfterRequest)
            }
        })
    }

    /**
    查询售后费用信息
     */
    fun requestProductPrice(request: SaleAfterCountRequest) {
        mAfterSaleModelImpl?.requestProductPrice(request,object : LeRequestListener() {
            override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                super.onHttpRequestComplete(url, httpContext)
                mAfterSaleView?.dismissProgress()
            }
            override fun onRequestFailed(url: String, httpContext: HttpContext) {
                // The failed request is returned to the view so it can retry the same price query.
                mAfterSaleView?.loadAfterSaleInfoError(request)
            }

            override fun onRequestSuccess(url: String, httpContext: HttpContext) {
                val response : SaleAfterCountResponse = httpContext.responseObject as SaleAfterCountResponse
                mAfterSaleView?.loadAfterSaleInfo(response)
            }
        })
    }

    fun requestSubmitRefund(refundInfoVo:SaleInfoVo){
        mAfterSaleModelImpl?.requestSubmitRefund(refundInfoVo,object : LeRequestListener() {

            // This is the only request in this class that shows progress itself.
            override fun onHttpRequestBegin(url: String) {
                super.onHttpRequestBegin(url)
                mAfterSaleView?.showProgress()
            }

            override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                super.onHttpRequestComplete(url, httpContext)
                mAfterSaleView?.dismissProgress()
            }

            override fun onRequestFailed(url: String, httpContext: HttpContext) {
                // On failure the user sees the message carried in httpContext.
                ToastUtils.showMessage(mContext, httpContext.message)
            }

            override fun onRequestSuccess(url: String, httpContext: HttpContext) {
                // A success callback whose code is not CODE_OK does nothing and shows no message.
                if(httpContext.code == LeConstant.CODE.CODE_OK) {
                    val response : SubmitRefundResponse = httpContext.responseObject as SubmitRefundResponse
                    BusManager.getDefault().postEvent("EVENT_KEY_SALE_AFTER_SUCCESS",null)
                    ToastUtils.showMessage(mContext, "申请成功")
                    (mContext as BaseActivity).finish()
                    // A detail entry carrying only the new refund_id; the other fields are null,
                    // empty or 0.
                    var info  = SaleAfterListResponse.SaleAfterInfo(response.refund_id,null,null,"",null,0)
                    SaleAfterNetDetailActivity.push(mContext,info)
                }
            }

        })
    }

    /**
     * 将列表类型转换为OrderDetailProductVo
     */
    fun transform(productList: List<OrderDetailProductVo>?): ArrayList<OrderDetailProductVo> {
        var list = ArrayList<OrderDetailProductVo>()
        productList?.let {
            for (vo in it) {
                var orderVo = OrderDetailProductVo()
                orderVo.sku = vo.sku
                orderVo.promotion_id = vo.promotion_id
                // When native_current_count is non-null, it is converted with toInt() and used;
                // otherwise the original quantity is kept.
                orderVo.quantity = vo.native_current_count?.toInt() ?: vo.quantity
                list.add(orderVo)
            }
        }
        return list
    }

    /**
     * 根据名称找对应的value
     */
    fun findTypeByString(reason: String, saleTypeList: List<SaleAfterCountResponse.RefundReasonDto>?): String {
        // The list is searched in order, so the first entry whose name matches wins. A null list
        // or no match returns "0".
        saleTypeList?.let {
            for (dto in it) {
                if (dto.name == reason) {
                    return dto.value
                }
            }
        }
        return "0"
    }

}
