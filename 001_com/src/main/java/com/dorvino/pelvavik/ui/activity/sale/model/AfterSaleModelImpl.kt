/*
 * Forwards each after-sale request to the matching SaleOperation call, passing the held context
 * and the caller's listener. Results reach the caller only through that listener's callbacks.
 */
package com.dorvino.pelvavik.ui.activity.sale.model

import android.content.Context
import com.dorvino.pelvavik.comm.operation.SaleOperation
import com.dorvino.pelvavik.model.SaleInfoVo
import com.dorvino.pelvavik.model.request.SaleAfterCountRequest
import com.pelvavik.library.le_library.comm.impl.LeRequestListener
import com.pelvavik.library.le_library.model.OrderDetailProductVo

class AfterSaleModelImpl (val mContext: Context?): IAfterSaleModel{

    override fun requestRefundProduct(orderId: String, sku: String?, requestListener: LeRequestListener) {
        // When the context is null the request is skipped, so the listener gets no callback at
        // all, not even a failure; the price and bulk-list methods behave the same way.
        if(mContext!=null){
            SaleOperation.requestReturnProductList(mContext, orderId, sku, requestListener)
        }
    }

    override fun requestProductPrice(request: SaleAfterCountRequest, requestListener: LeRequestListener) {
        if(mContext!=null){
            SaleOperation.saleAfterPriceCount(mContext, request, requestListener)
        }
    }

    override fun requestSubmitRefund(refundInfo: SaleInfoVo, requestListener: LeRequestListener) {
        SaleOperation.submitSaleInfo(mContext, refundInfo, requestListener)
    }

    override fun requestBulkRefundProduct(orderId: String, skuList: ArrayList<OrderDetailProductVo>, requestListener: LeRequestListener) {
        if(mContext!=null){
            SaleOperation.requestBulkRefundProductList(mContext, orderId, skuList, requestListener)
        }
    }
}
