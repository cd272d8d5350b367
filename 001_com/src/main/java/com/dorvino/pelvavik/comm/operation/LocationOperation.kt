/*
 * Uploads the device's latitude and longitude at most once per process. The object's flag is set
 * before the first post and never cleared, so later calls return without sending anything.
 */
package com.dorvino.pelvavik.comm.operation

import android.content.Context

import com.dorvino.pelvavik.model.request.LocationRequest
import com.dalsaza.libs.core.net.http.HttpContext
import com.dalsaza.libs.core.net.http.RequestListener
import com.pelvavik.library.le_library.comm.network.LeHttpHelper
import com.pelvavik.library.le_library.config.LeConstant
import com.pelvavik.library.le_library.model.BaseResponse

object LocationOperation {
    private var isLocationRequest = false

    /**
     * 经纬度位置上传服务器接口
     */
    @JvmStatic
    fun initLocation(context: Context, lat: String, lon: String) {
        // Coordinates passed as exactly "0.0" are skipped without setting the flag. For example,
        // lat "0.0" with lon "116.3" sends nothing, and a later call with real values can still
        // upload.
        if (!isLocationRequest && lat != "0.0" && lon != "0.0") {
            isLocationRequest = true
            val url: String = LeConstant.UrlConstant.PHP_URL_BASE + "system/setUserLocation/"
            // LocationRequest takes longitude first, then latitude.
            val request = LocationRequest(lon, lat)
            val helper = LeHttpHelper(context)
            helper.post(url, request, BaseResponse::class.java, object : RequestListener() {
                override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                    super.onHttpRequestComplete(url, httpContext)
                }
            })
        }
    }


}
