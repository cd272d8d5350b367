/*
 * Posts a staff-code request built from the given staff id, type and shop id. It passes the parsed
 * ActionCodeVo to the result callback only when the response code equals LeConstant.CODE.CODE_OK
 * and the object is present. Any other outcome leaves the callback uncalled, so callers get no
 * failure signal from this method.
 */
package com.dorvino.pelvavik.comm.utils

import android.content.Context
import com.dorvino.pelvavik.ui.activity.store.ActionCodeVo
import com.dalsaza.libs.core.net.http.HttpContext
import com.dalsaza.libs.core.net.http.RequestListener
import com.dalsaza.libs.core.net.http.RequestOptions
import com.pelvavik.library.le_library.comm.network.LeHttpHelper
import com.pelvavik.library.le_library.config.LeConstant
import com.pelvavik.library.le_library.config.UrlProvider
import com.pelvavik.library.le_library.model.request.GetStaffCodeRequest

object SopUtils {

    @JvmStatic
    fun getDialogInfoByStaffId(context: Context, result: ((ActionCodeVo) -> Unit), type: Int, shopId: Int? = null, staffId: String? = null) {
        // shopId and staffId default to null and are set on the request exactly as given.
        val request = GetStaffCodeRequest()
        request.staff_id = staffId
        request.type = type
        request.shop_id = shopId
        val options = RequestOptions()
        options.requestType = "post"
        LeHttpHelper(context, options).post(UrlProvider.getB2cUrl("userRegisterSop/getStaffCode"), request, ActionCodeVo::class.java, object : RequestListener() {
            override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                super.onHttpRequestComplete(url, httpContext)
                // The response is read with a safe cast, so a null or differently typed response
                // is skipped.
                val obj = httpContext.responseObject as? ActionCodeVo
                if (httpContext.code == LeConstant.CODE.CODE_OK && obj != null) {
                    result.invoke(obj)
                }
            }
        })
    }
}
