/*
 * Declares the after-sale data calls a presenter needs: returnable products for one sku or a list
 * of skus, the refund price calculation, and the refund submission. Every call reports back
 * through a LeRequestListener instead of returning a value.
 */
package com.dorvino.pelvavik.ui.activity.sale.model

import com.dorvino.pelvavik.model.SaleInfoVo
import com.dorvino.pelvavik.model.request.SaleAfterCountRequest
import com.pelvavik.library.le_library.comm.impl.LeRequestListener
import com.pelvavik.library.le_library.model.OrderDetailProductVo

interface IAfterSaleModel{

    /**
     * Because sku has a default but comes before a required parameter, a caller that omits it must
     * pass requestListener by name.
     */
    fun requestRefundProduct(orderId:String,   sku: String? = null, requestListener: LeRequestListener)

    fun requestBulkRefundProduct(orderId:String,  skuList: ArrayList<OrderDetailProductVo>,  requestListener: LeRequestListener)

    fun requestProductPrice(request: SaleAfterCountRequest, requestListener: LeRequestListener)

    fun requestSubmitRefund(refundInfo: SaleInfoVo, requestListener: LeRequestListener)
}
