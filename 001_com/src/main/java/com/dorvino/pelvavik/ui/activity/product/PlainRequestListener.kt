/*
 * Keeps a request counter shared by reference: each begin increments it, and each completion
 * decrements it before passing the response, expected codes and SKU to
 * requestOnHttpRequestComplete.
 */
package com.dorvino.pelvavik.ui.activity.product

import com.dalsaza.libs.core.net.http.HttpContext
import com.dalsaza.libs.core.net.http.RequestListener

import kotlin.jvm.internal.Ref

internal class PlainRequestListener(private val count: Ref.IntRef, private val responseCodeList: List<Int>, private val activity: ProductPreSellDetailsActivity, private val requestSku: String) : RequestListener() {

    override fun onHttpRequestBegin(url: String) {
        super.onHttpRequestBegin(url)
        count.element++
    }

    override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
        super.onHttpRequestComplete(url, httpContext)
        // The decrement comes first, so the handler receives a count that already excludes this
        // request.
        count.element--
        requestOnHttpRequestComplete(responseCodeList, activity, requestSku, count, url, httpContext)
    }
}
