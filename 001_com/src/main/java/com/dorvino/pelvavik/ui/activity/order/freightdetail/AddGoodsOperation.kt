/*
 * Sends a KeywordFilterRequest as a POST to LeConstant.API.URL_BASE plus the given path. It hands
 * the listener a response parsed as KeywordFilterResponse, and AddGoodsFragment uses it for every
 * page.
 */
package com.dorvino.pelvavik.ui.activity.order.freightdetail

import android.content.Context
import com.dorvino.pelvavik.model.request.KeywordFilterRequest
import com.dorvino.pelvavik.model.response.KeywordFilterResponse
import com.dalsaza.libs.core.net.http.RequestListener
import com.dalsaza.libs.core.net.http.RequestOptions
import com.pelvavik.library.le_library.comm.network.LeHttpHelper
import com.pelvavik.library.le_library.config.LeConstant

object AddGoodsOperation {

    fun getAddGoodsRequest(
        context: Context, url: String, request: KeywordFilterRequest,
        requestListener: RequestListener
    ) {
        val builder = RequestOptions()
        builder.setRequestType("post")
        // The path is appended directly to the base, so callers pass a relative path.
        LeHttpHelper(context, builder).doPost(LeConstant.API.URL_BASE + url, request,
            KeywordFilterResponse::class.java, requestListener)
    }
}
