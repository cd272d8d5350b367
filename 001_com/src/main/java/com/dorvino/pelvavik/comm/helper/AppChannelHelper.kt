/*
 * Fetches the user's channel source only while AdOperation has none stored. It posts the WebView
 * user agent to sys/getUserSrc with toasts turned off. On a response with code 0 and a non-null
 * src, it stores that src locally and posts it back to sys/putUserSrcDb.
 */
package com.dorvino.pelvavik.comm.helper

import android.content.Context
import com.dorvino.pelvavik.model.request.AdUserChannelSrcRequest
import com.dorvino.pelvavik.model.response.AdUserChannelSrcResponse
import com.dalsaza.libs.core.comm.utils.ObjectUtils
import com.dalsaza.libs.core.comm.utils.WebViewBuilder
import com.dalsaza.libs.core.net.http.HttpContext
import com.dalsaza.libs.core.net.http.RequestListener
import com.dalsaza.libs.core.net.http.RequestOptions
import com.pelvavik.library.le_library.comm.network.LeHttpHelper
import com.pelvavik.library.le_library.comm.operation.AdOperation
import com.pelvavik.library.le_library.config.LeConstant

class AppChannelHelper {

    companion object {
        @JvmStatic
        fun requestChannelSrc(context: Context) {
            if (ObjectUtils.isNull(AdOperation.getChannelSrc(context))) {
                val requestOptions = RequestOptions()
                requestOptions.requestType = "post"
                requestOptions.toastDisplay(false)
                val httpHelper = LeHttpHelper(context, requestOptions)
                val request = AdUserChannelSrcRequest()
                request.user_agent = WebViewBuilder.getUserAgent(context)
                httpHelper.post(LeConstant.API.URL_BASE + "sys/getUserSrc", request, AdUserChannelSrcResponse::class.java, object : RequestListener() {
                    override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                        super.onHttpRequestComplete(url, httpContext)
                        // A non-zero code stores nothing, so the stored source stays empty and a
                        // later call asks the server again.
                        if (httpContext.code == 0) {
                            val response = httpContext.responseObject as AdUserChannelSrcResponse
                            if (ObjectUtils.isNotNull(response.src)) {
                                AdOperation.setChannelSrc(context, response.src)
                                val reportRequest = AdUserChannelSrcRequest()
                                reportRequest.src = response.src
                                // The report reuses the same helper and options, and its bare
                                // RequestListener leaves the outcome unchecked.
                                httpHelper.post(LeConstant.API.URL_BASE + "sys/putUserSrcDb", reportRequest, AdUserChannelSrcResponse::class.java, RequestListener())
                            }
                        }
                    }
                })
            }
        }
    }
}
