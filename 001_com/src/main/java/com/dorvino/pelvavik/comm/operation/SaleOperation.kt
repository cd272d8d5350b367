/*
 * Wraps the after-sale (refund) HTTP endpoints and a small local cache in one stateless singleton.
 * Each request method builds a body, resolves an endpoint path through UrlProvider.getB2cUrl, and
 * posts it with a new LeHttpHelper, passing the response class to parse into and the caller's
 * listener. Results reach callers only through that listener; nothing is returned or kept between
 * calls. The two cache methods share the "sale_after" table and the "shop_after_list" key, and
 * adding an entry first reads the stored list back.
 */
package com.dorvino.pelvavik.comm.operation

import android.content.Context

import com.dorvino.pelvavik.model.SaleAfterCancelVo
import com.dorvino.pelvavik.model.SaleAfterExpressVo
import com.dorvino.pelvavik.model.SaleInfoVo
import com.dorvino.pelvavik.model.request.BulkProductRequest
import com.dorvino.pelvavik.model.request.SaleAfterCountRequest
import com.dorvino.pelvavik.model.request.SaleAfterRequest
import com.dorvino.pelvavik.model.response.SaleAfterCountResponse
import com.dorvino.pelvavik.model.response.SaleAfterListResponse
import com.dorvino.pelvavik.model.response.SubmitRefundResponse
import com.dorvino.pelvavik.ui.activity.sale.OldSaleAfterEditActivity
import com.google.gson.reflect.TypeToken
import com.dalsaza.libs.core.dao.SqlProvider
import com.dalsaza.libs.core.net.http.RequestListener
import com.dalsaza.libs.core.net.http.RequestOptions
import com.pelvavik.library.le_library.comm.impl.LeRequestListener
import com.pelvavik.library.le_library.comm.network.LeHttpHelper
import com.pelvavik.library.le_library.comm.utils.NumberUtil
import com.pelvavik.library.le_library.config.UrlProvider
import com.pelvavik.library.le_library.model.BaseResponse
import com.pelvavik.library.le_library.model.OrderDetailProductVo
import com.pelvavik.library.le_library.model.request.BasePagingRequest
import com.pelvavik.library.le_library.model.response.BulkReturnResponse

object SaleOperation {

    /**
     * 退货申请总览页
     */
    fun requestSaleAfterList(context: Context, page: Int, requestListener: RequestListener) {
        // The page size is fixed at 20 items, and only the page number comes from the caller.
        val requestVo = BasePagingRequest(page, 20)
        val url = UrlProvider.getB2cUrl("refund/queryRefundApplicationList")
        LeHttpHelper(context).post(url, requestVo, SaleAfterListResponse::class.java, requestListener)
    }

    /**
     * 退货申请详情页
     */
    fun requestSaleInfo(context: Context, refundId: Int, requestListener: RequestListener) {
        val url = UrlProvider.getB2cUrl("refund/queryRefundApplicationInfo")
        // The response is parsed straight into a single SaleAfterInfo, not into the list wrapper
        // that the overview endpoint uses.
        LeHttpHelper(context).post(url, SaleAfterRequest(refundId), SaleAfterListResponse.SaleAfterInfo::class.java, requestListener)
    }

    /**
     * 选择退货商品页
     */
    fun requestReturnProductList(context: Context, orderId: String?, sku: String? = null, requestListener: RequestListener) {
        val module = LeHttpHelper(context)
        val url = UrlProvider.getB2cUrl("refund/queryRefundSku")
        // When orderId is null the posted body is null rather than a request object. Otherwise sku
        // is passed through and quantity stays null.
        module.post(url, if (orderId != null) SaleAfterCountRequest(orderId, sku, null) else null, BulkReturnResponse::class.java, requestListener)
    }

    /**
     * 计算退货价格
     */
    fun saleAfterPriceCount(context: Context, request: SaleAfterCountRequest, requestListener: LeRequestListener) {
        val requestOptions = RequestOptions()
        // Toast display is turned off only for this overload. The other overload uses default
        // RequestOptions.
        requestOptions.toastDisplay(false)
        LeHttpHelper(context, requestOptions).post(UrlProvider.getB2cUrl("refund/queryRefundPrice"), request, SaleAfterCountResponse::class.java, requestListener)
    }

    /**
     * 计算退货价格
     */
    fun saleAfterPriceCount(context: Context, type: Int, orderId: String, productList: List<OrderDetailProductVo>?, quantity: Int?, requestListener: RequestListener) {
        val module = com.pelvavik.library.le_library.comm.network.LeHttpHelper(context)
        val url = UrlProvider.getB2cUrl("refund/queryRefundPrice")
        // For a bulk return, each product is copied into a new vo that carries only its sku and a
        // quantity parsed from native_current_count, with 1 given as the fallback. For example,
        // "3" becomes 3.
        val requestBody = if (type == OldSaleAfterEditActivity.TYPE_BULK_RETURN) {
            val tempProductList = arrayListOf<OrderDetailProductVo>()
            productList?.forEach {
                val tempProduct = OrderDetailProductVo()
                tempProduct.quantity = NumberUtil.str2Int(it.native_current_count, 1)
                tempProduct.sku = it.sku
                tempProductList.add(tempProduct)
            }
            // The per-item sku and quantity stay null because the items travel in
            // return_product_list instead.
            SaleAfterCountRequest(orderId, null, null).apply {
                return_product_list = tempProductList
            }
        } else {
            // In a single-item return, only the first product's sku is sent with the given
            // quantity. A null productList gives a null sku. A null quantity asks about the order
            // without any sku.
            if (quantity != null)
                SaleAfterCountRequest(orderId, productList?.get(0)?.sku, quantity)
            else
                SaleAfterCountRequest(orderId, null, null)
        }
        module.post(url, requestBody, SaleAfterCountResponse::class.java, requestListener)
    }

    /**
     * 提交退货申请
     */
    fun submitSaleInfo(context: Context?, saleInfoVo: SaleInfoVo, requestListener: RequestListener) {
        // requestType is set to "post" explicitly, on top of the post() call.
        val requestOptions = RequestOptions().apply { requestType = "post" }
        LeHttpHelper(context, requestOptions).post(UrlProvider.getB2cUrl("refund/addRefundApplicationInfo"), saleInfoVo, SubmitRefundResponse::class.java, requestListener)
    }

    /**
     * 提交物流信息
     */
    fun submitSaleExpress(context: Context, saleAfterExpressVo: SaleAfterExpressVo, requestListener: RequestListener) {
        val requestOptions = RequestOptions().apply { requestType = "post" }
        // The reply is parsed as SaleAfterListResponse even though this call submits data.
        LeHttpHelper(context, requestOptions).post(UrlProvider.getB2cUrl("refund/addGoodsReturnedNote"), saleAfterExpressVo, SaleAfterListResponse::class.java, requestListener)
    }

    /**
     * 撤销退货申请
     */
    fun cancelSaleAfter(context: Context, refundId: Int, requestListener: RequestListener) {
        val requestVo = SaleAfterCancelVo(refundId)
        val requestOptions = RequestOptions().apply { requestType = "post" }
        val module = com.pelvavik.library.le_library.comm.network.LeHttpHelper(context, requestOptions)
        module.post(UrlProvider.getB2cUrl("refund/cancelRefundApplication"), requestVo, BaseResponse::class.java, requestListener)
    }

    /**
     * 获取售后订单列表缓存中的数据
     */
    fun getShopSaleAfterListFromCache(context: Context): MutableList<SaleAfterListResponse.SaleAfterInfo> {
        val shopKey = "shop_after_list"
        val saleList = arrayListOf<SaleAfterListResponse.SaleAfterInfo>()
        // The TypeToken keeps the generic element type for deserialization. The result is null
        // when nothing is stored under the key.
        val shopAfterList = SqlProvider().selectTable("sale_after").getProvider(context).getCache(shopKey, object : TypeToken<List<SaleAfterListResponse.SaleAfterInfo>>() {}.type)
        if (null != shopAfterList) {
            // Copying into a fresh ArrayList means callers always get a mutable list, which is
            // empty when the cache is empty.
            saleList.addAll(shopAfterList as List<SaleAfterListResponse.SaleAfterInfo>)
        }
        return saleList
    }

    /**
     * 添加售后订单列表缓存中的数据
     */
    fun addShopSaleAfterListToCache(context: Context, saleInfoVo: SaleAfterListResponse.SaleAfterInfo) {
        val shopKey = "shop_after_list"
        val provider = SqlProvider().selectTable("sale_after").getProvider(context)
        // This is read, modify, then write, with the newest entry placed at index 0. There is no
        // duplicate check, so adding the same info twice stores it twice.
        val saleList = getShopSaleAfterListFromCache(context)
        saleList.add(0, saleInfoVo)
        // The whole list is written back under the same key, replacing the previous value.
        provider.putCache(shopKey, saleList as List<SaleAfterListResponse.SaleAfterInfo>)
    }

    /*********************/
    /** 批量退货相关接口 **/
    /*********************/

    /**
     * 查询批量退货商品列表
     */
    fun requestBulkRefundProductList(context: Context, orderId: String, skuList: ArrayList<OrderDetailProductVo>, requestListener: LeRequestListener) {
        val requestOptions = RequestOptions().apply { toastDisplay(false) }
        val module = LeHttpHelper(context, requestOptions)
        val url = UrlProvider.getB2cUrl("refund/queryProductList")
        // The caller's sku list is assigned as is, with no copying or filtering.
        val request = BulkProductRequest()
        request.apply {
            order_id = orderId
            sku_list = skuList
        }
        // The response reuses BulkReturnResponse, the same type that requestReturnProductList
        // uses.
        module.post(url, request, BulkReturnResponse::class.java, requestListener)
    }
}
