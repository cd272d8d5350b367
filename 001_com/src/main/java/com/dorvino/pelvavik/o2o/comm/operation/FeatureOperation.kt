/*
 * Posts requests to two O2O product endpoints for a shop's special products, and splits a product
 * list into two-column rows. Each request method builds its own RequestOptions and LeHttpHelper,
 * fills a request object and posts it with the response class to parse into. The listener hands
 * the parsed object to callback.onCallback when httpContext.code is 0, and passes the code and
 * message to onFailed otherwise. list2grid makes no call and only reshapes a list the caller gives
 * it.
 */
package com.dorvino.pelvavik.o2o.comm.operation

import android.content.Context

import com.dorvino.pelvavik.o2o.model.SpecialItemBean
import com.dorvino.pelvavik.o2o.model.SpecialProductVo
import com.dorvino.pelvavik.o2o.model.request.FeatureDetailRequest
import com.dorvino.pelvavik.o2o.model.request.FeatureListRequest
import com.dorvino.pelvavik.o2o.model.response.FeatureDetailResponse
import com.dorvino.pelvavik.o2o.model.response.FeatureListResponse
import com.dalsaza.libs.core.net.http.HttpContext
import com.dalsaza.libs.core.net.http.RequestListener
import com.dalsaza.libs.core.net.http.RequestOptions
import com.pelvavik.library.le_library.comm.handler.OperationHandler
import com.pelvavik.library.le_library.comm.network.LeHttpHelper
import com.pelvavik.library.le_library.config.LeConstant

/**
 * 精品详情/列表
 */
class FeatureOperation {

    /**
     * Fetches one product's detail; shop_id and product_id go onto the request body unchanged.
     */
    fun getSpecialProductInfo(context: Context, shop_id: Int, product_id: Int, callback: OperationHandler<Any>) {
        val options = RequestOptions()
        options.requestType = "post"
        val httpHelper = LeHttpHelper(context, options)
        val o2oRequest = FeatureDetailRequest()
        o2oRequest.product_id = product_id
        o2oRequest.shop_id = shop_id
        // The endpoint path is appended to LeConstant.API.URL_BASE_O2O, and FeatureDetailResponse
        // is the type the helper parses into.
        httpHelper.post(LeConstant.API.URL_BASE_O2O + "product/getSpecialProductInfo/", o2oRequest, FeatureDetailResponse::class.java, object : RequestListener() {

            override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                super.onHttpRequestComplete(url, httpContext)
                val response = httpContext.getResponseObject<FeatureDetailResponse>()
                if (response != null) {
                    val code = httpContext.code
                    // Code 0 counts as success; any other value, for example 1, goes to onFailed
                    // with httpContext.message.
                    when (code) {
                        0 -> callback.onCallback(response)
                        else -> callback.onFailed(code, httpContext.message)
                    }
                }
            }
        })
    }


    /**
     * Fetches one page of a shop's special products; page is used as page_index unchanged.
     */
    fun getSpecialProductList(context: Context, shop_id: Int, page: Int, callback: OperationHandler<Any>) {
        val options = RequestOptions()
        options.requestType = "post"
        val httpHelper = LeHttpHelper(context, options)
        val o2oRequest = FeatureListRequest()
        o2oRequest.shop_id = shop_id
        o2oRequest.page_index = page
        // Page size is fixed at 20, so a caller can choose a page but not its size.
        o2oRequest.page_size = 20
        httpHelper.post(LeConstant.API.URL_BASE_O2O + "product/getSpecialProductList/", o2oRequest, FeatureListResponse::class.java, object : RequestListener() {

            override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                super.onHttpRequestComplete(url, httpContext)
                val response = httpContext.getResponseObject<FeatureListResponse>()
                if (response != null) {
                    val code = httpContext.code
                    // Same rule as the detail call: only code 0 passes the FeatureListResponse to
                    // onCallback.
                    when (code) {
                        0 -> callback.onCallback(response)
                        else -> callback.onFailed(code, httpContext.message)
                    }
                }
            }
        })
    }


    /**
     * 两列数据处理
     */
    fun list2grid(list: ArrayList<SpecialProductVo>?): ArrayList<SpecialItemBean> {

        if (list != null) {

            val newList = ArrayList<SpecialItemBean>()

            var specialItem: SpecialItemBean? = null

            // Items are paired in order: one opens a new row as leftItem, and the next fills
            // rightItem and closes that row.
            for (item in list) {
                if (specialItem == null) {
                    specialItem = SpecialItemBean()
                    specialItem.leftItem = item
                } else {
                    specialItem.rightItem = item
                    newList.add(specialItem)
                    specialItem = null
                }
            }

            // With an odd count the last row has only leftItem; five items give three rows, and
            // the third has rightItem null.
            if (specialItem != null) {
                newList.add(specialItem)
            }

            return newList
        }

        // A null list throws KotlinNullPointerException instead of returning an empty list.
        throw KotlinNullPointerException()
    }
}
