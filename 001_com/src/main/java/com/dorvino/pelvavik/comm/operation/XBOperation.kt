/*
 * Requests XB authorization data from the server, parses it as XBAuthorizationResponse and hands
 * the result to the caller's listener.
 */
package com.dorvino.pelvavik.comm.operation

import android.content.Context
import com.dorvino.pelvavik.model.response.XBAuthorizationResponse
import com.dalsaza.libs.core.net.http.RequestListener
import com.dalsaza.libs.core.net.http.RequestOptions
import com.pelvavik.library.le_library.comm.network.LeHttpHelper
import com.pelvavik.library.le_library.config.LeConstant
import com.pelvavik.library.le_library.model.BaseRequest

object XBOperation {
    fun requestAuthorization(context: Context, listener: RequestListener) {
        // The helper is built with RequestOptions("get"), and then its post method is called with
        // a new BaseRequest.
        LeHttpHelper(context, RequestOptions("get"))
            .post(LeConstant.API.URL_BASE + "xb/authorization/",
                BaseRequest(),
                XBAuthorizationResponse::class.java,
                listener)
    }
}
