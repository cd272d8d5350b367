/*
 * Counts in-flight requests like the plain listener. Unless the activity is switching requests, it
 * checks each response first: code 1002 shows the sold-out layout with an opaque toolbar, any
 * other non-zero code shows the error state, and only code 0 reaches the shared handler. During a
 * switch, every response goes straight to that handler.
 */
package com.dorvino.pelvavik.ui.activity.product

import android.view.View

import com.dorvino.pelvavik.R
import com.dalsaza.libs.core.net.http.HttpContext
import com.dalsaza.libs.core.net.http.RequestListener

import kotlin.jvm.internal.Ref

/**
 * 识别接口是否完成的hanlder
 */
internal class SwitchAwareRequestListener(private val count: Ref.IntRef, private val activity: ProductPreSellDetailsActivity, private val responseCodeList: List<Int>, private val requestSku: String) : RequestListener() {

    override fun onHttpRequestBegin(url: String) {
        super.onHttpRequestBegin(url)
        count.element++
    }

    override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
        super.onHttpRequestComplete(url, httpContext)
        // The decrement comes before the checks, so the early returns still leave the counter
        // balanced.
        count.element--
        if (!activity.isSwitchRequest) {
            // 1002: 展示售罄页面
            if (httpContext.code == 1002) {
                activity.findViewById<View>(R.id.toolbar_translucent_layout).alpha = 1.0f
                activity.doInitSoldOutLayout()
                return
            }
            if (httpContext.code != 0) {
                activity.error()
                return
            }
        }
        requestOnHttpRequestComplete(responseCodeList, activity, requestSku, count, url, httpContext)
    }
}
