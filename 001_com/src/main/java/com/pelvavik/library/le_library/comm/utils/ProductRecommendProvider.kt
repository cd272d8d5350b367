/*
 * Fetches a page of recommended products for a scene, regroups them into rows of two, and reports
 * their exposure before handing them to the caller. requestGuessLike posts a request through the
 * silent HTTP helper and routes the outcome to a ProductRecommendCallback. On success,
 * formatResponseData pairs the products and tracks every sku, and then onDataChanged receives the
 * paired result. The TYPE_ constants are the scene strings that callers pass as type, and the same
 * string picks the tracking name.
 */
package com.pelvavik.library.le_library.comm.utils

import android.content.Context
import com.dalsaza.libs.core.net.http.HttpContext
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils
import com.pelvavik.library.le_library.comm.impl.LeRequestListener
import com.pelvavik.library.le_library.comm.network.HttpHelperBuilder
import com.pelvavik.library.le_library.config.LeConstant
import com.pelvavik.library.le_library.model.ProductBaseVo
import com.pelvavik.library.le_library.model.request.ProductRecomRequest
import com.pelvavik.library.le_library.model.response.BasePagingResponse
import com.pelvavik.library.le_library.model.response.ProductRecomResponse
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic
import org.json.JSONArray

object ProductRecommendProvider {

    @JvmField
    val TYPE_SHOPPINGCART = "android_cart"

    @JvmField
    val TYPE_ORDER_LIST = "android_myOrder"

    @JvmField
    val TYPE_ORDER_DETAIL = "android_orderDetail"

    @JvmField
    val TYPE_FAVORATE = "android_like"

    @JvmField
    val TYPE_PAY_SUCCESS = "android_pay"

    @JvmField
    val TYPE_MINE = "android_mine"

    @JvmField
    val TYPE_SINE = "android_sign"

    @JvmField
    val TYPE_SEARCH_EMPTY = "android_noSearch"

    @JvmField
    val TYPE_SOLD_OUT = "android_noResult"

    @JvmField
    val TYPE_SECKILL_EMPTY = "android_seckill_noproduct"

    @JvmField
    val TYPE_SIMILARITY = "android_findSimilarity"

    @JvmField
    val TYPE_MEMBER_CODE = "android_memberCode"

    @JvmStatic
    fun requestGuessLike(context: Context, type: String, page: Int, callback: ProductRecommendCallback) {
        val request = ProductRecomRequest().apply {
            scene_type = type
            page_index = page
            // Each call asks for 20 products; the caller only supplies which page.
            page_size = 20
        }
        HttpHelperBuilder.getSilentHttpHelper(context)
                .post(LeConstant.API.URL_BASE + "daGuanRecomment/daGuanLikeRecomment/", request, ProductRecomResponse::class.java,
                        object : LeRequestListener() {
                            override fun onRequestFailed(url: String, httpContext: HttpContext) {
                                val code = httpContext.code
                                val message = httpContext.message
                                // Failures pass the HTTP context's code and message straight to
                                // the callback without retry.
                                callback.onFailed(code, message)
                            }

                            override fun onRequestSuccess(url: String, httpContext: HttpContext) {
                                // Assumes the response object was parsed as ProductRecomResponse,
                                // the class passed to post above.
                                val response = httpContext.responseObject as ProductRecomResponse
                                callback.onDataChanged(formatResponseData(context, response, type))
                            }
                        })
    }

    // 将商品列表按两个一组拆分，并上报推荐曝光
    private fun formatResponseData(context: Context, data: ProductRecomResponse, type: String): ProductRecommendDoubleVo {
        val rollVo = ProductRecommendDoubleVo().apply {
            is_end = data.is_end
            product_list = ArrayList()
        }
        for (i in data.product_list.indices) {
            val one: MutableList<ProductBaseVo>
            // Even indices open a new row and odd ones join row i / 2. Example: five products
            // become [[p0, p1], [p2, p3], [p4]].
            if (i == 0 || i % 2 == 0) {
                one = ArrayList()
                rollVo.product_list.add(one)
            } else {
                one = rollVo.product_list[i / 2]
            }

            one.add(data.product_list[i])
        }

        val ja = JSONArray()
        for (item in data.product_list) {
            ja.put(item.sku)
        }
        // Exposure is tracked on every successful response, including an empty list, which sends
        // an empty sku array.
        AppTrackUtils.trackRecommend(context, "recShow",
                ProductRecommendTrackUtil.recommendType2TrackName(type)
                , ja, "达观")

        return rollVo
    }

    /**
     * Keeps is_end from the paging base class and replaces the flat list with rows of at most two
     * products.
     */
    class ProductRecommendDoubleVo : BasePagingResponse() {
        var product_list: MutableList<MutableList<ProductBaseVo>> = ArrayList()
    }

    interface ProductRecommendCallback {
        fun onFailed(code: Int, message: String)
        fun onDataChanged(data: ProductRecommendDoubleVo)
    }
}
