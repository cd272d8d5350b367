/*
 * Posts a user rule-authorization switch to the B2C path returned by UrlProvider, sending the
 * switch type and its on/off value. The listener is null, so no code here sees the reply.
 */
package com.dorvino.pelvavik.comm.operation

import android.content.Context

import com.dorvino.pelvavik.model.request.RuleAuthorizationRequest
import com.dalsaza.libs.core.net.http.RequestOptions
import com.pelvavik.library.le_library.comm.network.LeHttpHelper
import com.pelvavik.library.le_library.config.UrlProvider
import com.pelvavik.library.le_library.model.BaseResponse

object RuleOperation {

    fun requestSwitchByType(context: Context?,
                            type: String?,
                            open: Int?) {
        // type and open are copied into the request as given, including when they are null.
        val request = RuleAuthorizationRequest().apply {
            switchType = type
            onOff = open
        }
        LeHttpHelper(context, RequestOptions().apply {
            requestType = "post"
        }).post(UrlProvider.getB2cUrl("/user/userRuleAuthorization"), request, BaseResponse::class.java, null)
    }


}
