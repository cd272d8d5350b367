/*
 * Builds recommendation requests, posts them through the silent HTTP helper and converts each
 * successful response into rows of at most two products. The plain and similar-product requests
 * both send page size 20 with promotion enabled. They add the sku only when it is non-empty. On
 * success, the response is passed through formatResponseData before ProductRecommendCallback
 * receives it. That step also reports a show event with every returned sku. The reified overload
 * skips formatting and tracking, and hands the raw listener to the helper.
 */
package com.dorvino.pelvavik.comm.provider

import android.content.Context
import android.text.TextUtils
import com.dorvino.pelvavik.model.request.ProductRecomRequest
import com.dalsaza.libs.core.net.http.HttpContext
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils
import com.pelvavik.library.le_library.comm.impl.LeRequestListener
import com.pelvavik.library.le_library.comm.network.HttpHelperBuilder
import com.pelvavik.library.le_library.comm.utils.ProductRecommendTrackUtil
import com.pelvavik.library.le_library.config.LeConstant
import com.pelvavik.library.le_library.model.ProductBaseVo
import com.pelvavik.library.le_library.model.response.BasePagingResponse
import com.pelvavik.library.le_library.model.response.ProductRecomResponse
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic
import org.json.JSONArray

object ProductRecommendProvider {

    /**
     * 购物车相关的
     */
    @JvmField
    val TYPE_SHOPPINGCART = "android_cart"
    /**
     * 订单列表
     */
    @JvmField
    val TYPE_ORDER_LIST = "android_myOrder"
    /**
     * 订单详情
     */
    @JvmField
    val TYPE_ORDER_DETAIL = "android_orderDetail"
    /**
     * 收藏页面
     */
    @JvmField
    val TYPE_FAVORATE = "android_like"

    /**
     * 支付成功页面
     */
    @JvmField
    val TYPE_PAY_SUCCESS = "android_pay"

    /**
     * 我的页面
     */
    @JvmField
    val TYPE_MINE = "android_mine"

    /**
     *签到
     */
    @JvmField
    val TYPE_SINE = "android_sign"

    /**
     * 搜索为无结果
     */
    @JvmField
    val TYPE_SEARCH_EMPTY = "android_noSearch"
    /**
     * 筛选商品无结果
     */
    @JvmField
    val TYPE_SOLD_OUT = "android_noResult"
    /**
     * 秒杀无结果
     */
    @JvmField
    val TYPE_SECKILL_EMPTY = "android_seckill_noproduct"
    /**
     * 查找相似
     */
    @JvmField
    val TYPE_SIMILARITY = "android_findSimilarity"
    /**
     * 会员码页面
     */
    @JvmField
    val TYPE_MEMBER_CODE = "android_memberCode"

    /**
     * 默认起始页
     */
    @JvmField
    val DEFAULT_START_PAGE = 1

    /**
     * 数据类型转换
     */
    @JvmStatic
    fun formatResponseData(context: Context, data: ProductRecomResponse, type: String): ProductRecommendDoubleVo {
        // Pairs items by index: an even index opens a new row and an odd index joins row index /
        // 2. For example, five items a to e become [[a,b],[c,d],[e]], so an odd count leaves the
        // last row with one item. A null or empty product_list yields no rows but keeps is_end.
        val targetVo = ProductRecommendDoubleVo()
        targetVo.is_end = data.is_end
        targetVo.product_list = ArrayList()
        data.product_list?.let {
            if (it.isNotEmpty()) {
                val targetList = data.product_list
                for (index in 0 until it.size) {
                    val item = targetList[index]
                    val targetVoList: MutableList<ProductBaseVo>?
                    if (index == 0 || index % 2 == 0) {
                        targetVoList = ArrayList()
                        targetVo.product_list.add(targetVoList)
                    } else {
                        targetVoList = targetVo.product_list[index / 2]
                    }
                    targetVoList.add(item)
                }
            }
        }
        // Collects every product's sku. A null list gives an empty array, and the tracking call
        // below still runs with it.
        val objs = JSONArray()
        data.product_list?.forEach { vo ->
            objs.put(vo.sku)
        }

        // Runs on every format, so each successful page load records one recShow event under the
        // tracking name mapped from type.
        AppTrackUtils.trackRecommend(context, "recShow", ProductRecommendTrackUtil.recommendType2TrackName(type), objs, "达观")

        return targetVo
    }

    /**
     * 猜你喜欢
     */
    @JvmStatic
    fun requestGuessLike(context: Context, type: String, page: Int, callback: ProductRecommendCallback) {
        // Passes a null sku, so the request goes out without a sku field.
        requestGuessLike(context, null, type, page, callback)
    }

    /**
     * 查找相似
     */
    fun requestFindSimilar(context: Context, sku: String?, type: String, page: Int, callback: ProductRecommendCallback) {
        // Same request shape as requestGuessLike, but posted to the related-products endpoint. The
        // sku is set only when it is non-null and non-empty.
        val request = ProductRecomRequest()
        request.scene_type = type
        request.page_index = page
        request.page_size = 20
        sku?.takeIf { !TextUtils.isEmpty(it) }?.let {
            request.sku = it
        }
        request.is_promotion = 1
        HttpHelperBuilder.getSilentHttpHelper(context).post(LeConstant.API.URL_BASE + "relatelist/daGuanRelateRecomment/", request, ProductRecomResponse::class.java, object : LeRequestListener() {
            override fun onRequestFailed(url: String, httpContext: HttpContext) {
                // Forwards the failure code and message unchanged; no data callback follows.
                callback.onFailed(httpContext.code, httpContext.message)
            }

            override fun onRequestSuccess(url: String, httpContext: HttpContext) {
                // The cast relies on the response class passed to post above.
                val response = httpContext.responseObject as ProductRecomResponse
                callback.onDataChanged(formatResponseData(context, response, type))
            }
        })
    }

    /**
     * 猜你喜欢
     */
    @JvmStatic
    fun requestGuessLike(context: Context, sku: String?, type: String, page: Int, callback: ProductRecommendCallback) {
        // Page number is sent as given; callers start from DEFAULT_START_PAGE, which is 1.
        val request = ProductRecomRequest()
        request.scene_type = type
        request.page_index = page
        request.page_size = 20
        request.is_promotion = 1
        sku?.takeIf { !TextUtils.isEmpty(it) }?.let {
            request.sku = it
        }
        HttpHelperBuilder.getSilentHttpHelper(context).post(LeConstant.API.URL_BASE + "daGuanRecomment/daGuanLikeRecomment/", request, ProductRecomResponse::class.java, object : LeRequestListener() {
            override fun onRequestFailed(url: String, httpContext: HttpContext) {
                callback.onFailed(httpContext.code, httpContext.message)
            }

            override fun onRequestSuccess(url: String, httpContext: HttpContext) {
                val response = httpContext.responseObject as ProductRecomResponse
                callback.onDataChanged(formatResponseData(context, response, type))
            }
        })
    }

    /**
     * 猜你喜欢
     */
    @JvmStatic
    inline fun <reified T> requestGuessLike(context: Context, sku: String?, type: String, page: Int, listener: LeRequestListener) {
        // T selects the response class parsed by the helper, and the caller's listener receives it
        // directly. No pairing or recShow tracking happens on this path.
        val request = ProductRecomRequest()
        request.scene_type = type
        request.page_index = page
        request.page_size = 20
        request.is_promotion = 1
        if (TextUtils.isEmpty(sku).not()) {
            request.sku = sku
        }
        HttpHelperBuilder.getSilentHttpHelper(context).post(LeConstant.API.URL_BASE + "daGuanRecomment/daGuanLikeRecomment/", request, T::class.java, listener)
    }

    interface ProductRecommendCallback {

        fun onDataChanged(data: ProductRecommendDoubleVo)

        fun onFailed(code: Int, message: String)

    }

    /**
     * Each inner list is one display row of up to two products, built by formatResponseData.
     */
    class ProductRecommendDoubleVo : BasePagingResponse() {
        var product_list: MutableList<MutableList<ProductBaseVo>> = ArrayList()
    }
}
