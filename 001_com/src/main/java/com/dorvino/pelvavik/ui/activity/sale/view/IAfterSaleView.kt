/*
 * Callbacks through which after-sale product lists, after-sale count info and bag data reach a
 * view. The two error callbacks carry back the arguments of the request that failed, and
 * showProgress and dismissProgress frame the loading.
 */
package com.dorvino.pelvavik.ui.activity.sale.view

import com.dorvino.pelvavik.model.request.SaleAfterCountRequest
import com.dorvino.pelvavik.model.response.SaleAfterCountResponse
import com.pelvavik.library.le_library.model.OrderDetailProductVo

interface IAfterSaleView
{
    fun loadAfterSaleProduct(dataList: List<OrderDetailProductVo>?)

    // 获取退换货商品 失败
    fun loadAfterSaleProductError(cancel_order_status: String, refundType: Int, orderId: String, skuList: ArrayList<OrderDetailProductVo>, isFromRefundSuccess: Boolean)

    fun loadAfterSaleInfo(saleAfterCountResponse: SaleAfterCountResponse?)

    // 获取可退换货商品信息失败
    fun loadAfterSaleInfoError(saleAfterCountRequest: SaleAfterCountRequest)

    fun loadBagInfo(data: String?)

    fun showProgress()

    fun dismissProgress()
}
