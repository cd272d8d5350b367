/*
 * Wraps the distribution screen's network calls: the home info request, a paged product search,
 * and a combined call that runs both and merges their callbacks into one listener. The combined
 * call keeps two nullable flags that stay null until the matching request finishes. This lets each
 * callback tell whether the other request has already replied.
 */
package com.dorvino.pelvavik.ui.activity.distribution

import android.content.Context
import com.dorvino.pelvavik.model.request.DistributionSearchRequest
import com.dorvino.pelvavik.model.response.DistributionHomeResponse
import com.dorvino.pelvavik.model.response.DistributionSearchResponse
import com.dalsaza.libs.core.net.http.HttpContext
import com.dalsaza.libs.core.net.http.RequestListener
import com.dalsaza.libs.core.net.http.RequestOptions
import com.pelvavik.library.le_library.comm.network.LeHttpHelper
import com.pelvavik.library.le_library.config.LeConstant
import com.pelvavik.library.le_library.model.BaseRequest

object DistributionOperation {

    fun requestDistributionHomeInfo(context: Context, listener: RequestListener) {
        val options = RequestOptions()
        options.setRequestType("post")
        val helper = LeHttpHelper(context, options)
        val params = BaseRequest()
        // An empty BaseRequest is sent as the body.
        helper.post(LeConstant.API.URL_BASE + "content/getDistributionIndex", params, DistributionHomeResponse::class.java, listener)
    }

    fun requestDistributionSearch(context: Context, page: Int, sort: List<String>, listener: RequestListener) {
        val options = RequestOptions()
        options.setRequestType("post")
        val helper = LeHttpHelper(context, options)
        // The page size is fixed at 10 items per request.
        val distributionSearchRequest = DistributionSearchRequest(page, 10, sort)
        helper.cancel(LeConstant.API.URL_BASE + "shareSolr/productQuery/")
        helper.post(LeConstant.API.URL_BASE + "shareSolr/productQuery/", distributionSearchRequest, DistributionSearchResponse::class.java, listener)
    }

    fun requestHomeAndSearch(context: Context, listener: RequestListener) {
        // For each flag, null means not finished yet, true means the request succeeded, and false
        // means it failed.
        var isRequestHomeSuccess: Boolean? = null
        var isRequestSearchSuccess: Boolean? = null
        // Only the home request forwards onHttpRequestBegin, so the outer listener gets one begin
        // call for the pair.
        requestDistributionHomeInfo(context, object : RequestListener() {
            override fun onHttpRequestBegin(url: String) {
                super.onHttpRequestBegin(url)
                listener.onHttpRequestBegin(url)
            }

            override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                super.onHttpRequestComplete(url, httpContext)
                // A code of 0 counts as success here, and the successful response is passed on at
                // once through onHttpRequestComplete.
                if (httpContext.code == 0) {
                    listener.onHttpRequestComplete(url, httpContext)
                    isRequestHomeSuccess = true
                } else {
                    isRequestHomeSuccess = false
                    // A home failure is passed on only if the search request had already finished
                    // at that moment, whatever its result.
                    if (isRequestSearchSuccess != null) {
                        listener.onHttpRequestFailed(url, httpContext)
                    }
                }
                // onHttpRequestSuccess fires once, from whichever callback finishes second, and
                // only when both requests succeeded. It receives that second request's url and
                // context.
                if (isRequestHomeSuccess == true
                        && isRequestSearchSuccess == true) {
                    listener.onHttpRequestSuccess(url, httpContext)
                }
            }
        })
        // Requests the first page with the single sort entry "comprehensive:false".
        requestDistributionSearch(context, 1, listOf("comprehensive:false"), object : RequestListener() {
            override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                super.onHttpRequestComplete(url, httpContext)
                // This mirrors the home callback with the flags swapped, so a search failure is
                // passed on only if the home request had already finished.
                if (httpContext.code == 0) {
                    listener.onHttpRequestComplete(url, httpContext)
                    isRequestSearchSuccess = true
                } else {
                    isRequestSearchSuccess = false
                    if (isRequestHomeSuccess != null) {
                        listener.onHttpRequestFailed(url, httpContext)
                    }
                }
                if (isRequestHomeSuccess == true
                        && isRequestSearchSuccess == true) {
                    listener.onHttpRequestSuccess(url, httpContext)
                }
            }
        })
    }

}
