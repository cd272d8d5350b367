/*
 * Drives a screen listing followed products and followed shops: it fetches pages of either list
 * over HTTP POST, wraps each entry in an AttentionVo and pushes the results to an IAttentionView.
 * Both list requests share one page counter, mNextPage, which advances only after a successful
 * page and is reset to 1 after a successful unfollow, so the list reloads from its start. Product
 * entries use AttentionVo(0) and shop entries AttentionVo(1), and the same numbers are passed to
 * loadErrorView. The view is told to hide its progress whenever a list response arrives or a shop
 * cancel fails.
 */
package com.dorvino.pelvavik.ui.activity.user.attention

import android.content.Context
import com.dorvino.pelvavik.comm.operation.ProductAttentionOperation
import com.dorvino.pelvavik.model.AttentionVo
import com.dorvino.pelvavik.model.request.AddMultiFavorRequest
import com.dorvino.pelvavik.model.request.CancelAttentionShopsRequest
import com.dorvino.pelvavik.model.request.FavoriteListRequest
import com.dorvino.pelvavik.model.response.AttentionShopsResponse
import com.dorvino.pelvavik.model.response.GetFavoriteProdResponse
import com.dalsaza.libs.core.net.http.HttpContext
import com.dalsaza.libs.core.net.http.RequestListener
import com.dalsaza.libs.core.net.http.RequestOptions
import com.pelvavik.library.le_library.comm.network.LeHttpHelper
import com.pelvavik.library.le_library.config.LeConstant
import com.pelvavik.library.le_library.config.UrlProvider
import com.pelvavik.library.le_library.model.BaseResponse

class AttentionPresenter(var context: Context, var attentionView: IAttentionView) {

    /**
     * Built on first use and used only by the shop-cancel call; requestAttentionShops builds its
     * own POST options.
     */
    private val requestOptions by lazy {
        RequestOptions().apply {
            requestType = "post"
        }
    }

    /**
     * Next page index to request, starting at 1 and shared by both list requests; it grows by one
     * after each successful page, so after pages 1 and 2 have loaded it holds 3.
     */
    var mNextPage = 1

    /** 取消关注单品 */
    fun cancelAttentionGoods(cancelList: List<AttentionVo>?) {
        // Null or empty input sends no request and leaves the view untouched.
        if (cancelList.isNullOrEmpty()) return

        // One Attention per selected item, filled by index; an item without a product is sent with
        // prod_id 0.
        var deleteArray = Array(cancelList.size) { AddMultiFavorRequest.Attention() }
        cancelList.forEachIndexed{ index, attentionVo ->
            deleteArray[index].prod_id = attentionVo.product?.prod_id ?: 0
        }

        // Only success is handled: the view's selection is cleared and the product list is fetched
        // again from page 1, so loadData receives firstPage true.
        ProductAttentionOperation.removeMultiFavorite(context, deleteArray, object : ProductAttentionOperation.LeAttentionListener() {
            override fun onSuccessListener(context: Context, type: Int) {
                attentionView.resetSelectStatus()
                mNextPage = 1
                requestFavoriteList()
            }
        })
    }

    /** 取消关注门店 */
    fun cancelAttentionShops(cancelList: List<AttentionVo>?) {
        if (cancelList.isNullOrEmpty()) return

        // Shop ids keep the input order; an item without a shop contributes 0.
        val ids = cancelList.map { it.shop?.pop_shop_id ?: 0 }

        val request = CancelAttentionShopsRequest().apply {
            this.ids = ids
        }
        // On CODE_OK the counter resets and the shop list reloads, and that reload's callback
        // hides the progress; any other code hides it here instead.
        LeHttpHelper(context, requestOptions).post(UrlProvider.getB2cUrl("user/cancelPopFwi"), request, BaseResponse::class.java, object : RequestListener() {
            override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                super.onHttpRequestComplete(url, httpContext)
                if (httpContext.code == LeConstant.CODE.CODE_OK) {
                    mNextPage = 1
                    requestAttentionShops()
                } else {
                    attentionView.hideProgress()
                }
            }

        })
    }

    /** 获取门店关注列表 */
    fun requestAttentionShops() {
        val request = FavoriteListRequest().apply {
            page_index = mNextPage
            // Both lists are fetched 20 entries per page.
            page_size = 20
        }
        val options = RequestOptions().apply { requestType = "post" }

        LeHttpHelper(context, options).post(UrlProvider.getB2cUrl("user/getPopFwiInfoList"), request, AttentionShopsResponse::class.java, object : RequestListener() {

            override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                super.onHttpRequestComplete(url, httpContext)
                attentionView.hideProgress()
                if (httpContext.code == LeConstant.CODE.CODE_OK) {
                    // A missing body still yields an empty list for loadData and false for
                    // loadNextPage.
                    val body: AttentionShopsResponse? = httpContext.responseObject as AttentionShopsResponse?
                    val mList = mutableListOf<AttentionVo>()
                    body?.pop_fwi_info?.forEach {
                        val vo = AttentionVo(1)
                        vo.shop = it
                        mList.add(vo)
                    }
                    // firstPage is true only while the counter is 1; the counter advances after
                    // the view is updated, and a failure leaves it unchanged, so the next call
                    // asks for the same page again.
                    attentionView.loadData(mNextPage == 1, mList)
                    attentionView.loadNextPage(body?.is_end == true)
                    mNextPage += 1
                } else {
                    // The 1 marks the shop list, matching the AttentionVo(1) entries built above.
                    attentionView.loadErrorView(mNextPage == 1, 1)
                }
            }
        })
    }

    /** 获取关注单品列表 */
    fun requestFavoriteList() {
        val request = FavoriteListRequest().apply {
            page_index = mNextPage
            page_size = 20
        }
        // Unlike the shop calls, success here is judged by the response header's res_code being 0,
        // not by the HTTP context code.
        LeHttpHelper(context).doPost(UrlProvider.getB2cUrl("my/getProductMarkList/"), request, GetFavoriteProdResponse::class.java, object : RequestListener() {
            override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                super.onHttpRequestComplete(url, httpContext)
                attentionView.hideProgress()
                var responseObject = httpContext.responseObject as GetFavoriteProdResponse?
                if (responseObject != null && responseObject.header.res_code == 0) {
                    val mList = mutableListOf<AttentionVo>()
                    responseObject.body?.pro_list?.forEach {
                        // AttentionVo(0) marks product entries, matching the 0 passed to
                        // loadErrorView below.
                        val vo = AttentionVo(0)
                        vo.product = it
                        mList.add(vo)
                    }
                    attentionView.loadData(mNextPage == 1, mList)
                    attentionView.loadNextPage(responseObject.body.is_end)
                    mNextPage += 1
                } else {
                    attentionView.loadErrorView(mNextPage == 1, 0)
                }
            }
        })
    }
}
