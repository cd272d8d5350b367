/*
 * Posts search behaviour events to two solr product endpoints built from LeConstant.API.URL_BASE,
 * with toast display turned off for both. The click tracker fills in its fixed fields itself and
 * ignores the reply. The other call passes the caller's request through unchanged and reports back
 * through a listener.
 */
package com.dorvino.pelvavik.comm.operation

import android.content.Context

import com.dorvino.pelvavik.model.request.AliyunTrackRequest
import com.dorvino.pelvavik.model.request.SearchAliyunRequest
import com.dalsaza.libs.core.net.http.RequestListener
import com.dalsaza.libs.core.net.http.RequestOptions
import com.pelvavik.library.le_library.comm.network.LeHttpHelper
import com.pelvavik.library.le_library.config.LeConstant
import com.pelvavik.library.le_library.model.BaseResponse

object SearchOperation {

    fun requestAliYunTrack(context: Context?, request: AliyunTrackRequest) {
        // These assignments overwrite whatever the caller set in these fields, so every event is
        // sent as a goods click.
        request.biz_id = 0
        request.trace_id = "Alibaba"
        request.item_type = "goods"
        request.bhv_type = "click"
        // The time is converted to whole seconds as a string. For example, 12345678 ms becomes
        // "12345".
        request.bhv_time = (System.currentTimeMillis() / 1000).toString()
        val requestOptions = RequestOptions("post").apply {
            toastDisplay(false)
        }
        val requestUrl = "${LeConstant.API.URL_BASE}solr/product/collectionAliyunUserBehaviour/"
        // Passing a null listener means the outcome is never reported back.
        LeHttpHelper(context, requestOptions).post(requestUrl, request, BaseResponse::class.java, null)
    }

    fun aliYunStatisticalTime(context: Context, request: SearchAliyunRequest, requestListener: RequestListener) {
        val requestOptions = RequestOptions().apply {
            toastDisplay(false)
            requestType = "POST"
        }
        val requestUrl = "${LeConstant.API.URL_BASE}solr/product/pushAliYunBehavior/"
        LeHttpHelper(context, requestOptions).post(requestUrl, request, BaseResponse::class.java, requestListener)
    }
}
