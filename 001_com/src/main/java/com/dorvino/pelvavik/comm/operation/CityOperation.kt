/*
 * Finds the user's current city after asking for location permissions. Once they are granted, a
 * location poll and a city-list load run independently, and each sets a three-state flag.
 * callback() reports only after both flags are set. The result reaches the registered Callback as
 * city info or null. An unset callback drops the result, so set it before the asynchronous work
 * finishes.
 */
package com.dorvino.pelvavik.comm.operation

import android.content.Context

import com.blankj.utilcode.util.ThreadUtils
import com.dorvino.pelvavik.model.response.CitiesSelectResponse
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.dalsaza.libs.core.net.http.HttpContext
import com.dalsaza.libs.core.net.http.RequestListener
import com.dalsaza.libs.core.net.http.cache.AutoCacheAdapter
import com.pelvavik.library.le_library.comm.helper.CitiesHelper
import com.pelvavik.library.le_library.comm.helper.LocationHelper
import com.pelvavik.library.le_library.comm.network.LeHttpHelper
import com.pelvavik.library.le_library.config.LeConstant
import com.pelvavik.library.le_library.model.BaseRequest
import com.pelvavik.library.le_library.model.LocationCityInfo

/**
 * 城市选择
 */
class CityOperation(val context: Context) {
    /**
     * null means the location poll is still running; true or false is its outcome.
     */
    private var hasLocationData: Boolean? = null
    /**
     * null means the city-list load is still pending; true means a non-empty list is available.
     */
    private var hasRouteData: Boolean? = null
    private var callback: Callback? = null

    private var locationObject: LocationHelper.LocationVo? = null

    /**
     * Reports once both sources have finished: both true gives a city lookup, any other result
     * gives null.
     */
    private fun callback() {
        if (hasLocationData == true && hasRouteData == true) {
            /*根据城市字段查询城市信息*/
            val cityInfo = locationObject?.city?.let { CitiesHelper.Instance.getCityInfo(context, it) }
            callback?.callback(cityInfo)
        } else if (hasLocationData != null && hasRouteData != null) {
            callback?.callback(null)
        }
    }

    /**
     * count is the number of attempts left. The default of 2 gives two polls 500 ms apart, about 1
     * s in all, before hasLocationData becomes false.
     */
    private fun getLocationInfo(count: Int = 2) {
        if (count == 0) {
            hasLocationData = false
            callback()
            return
        }

        /*延迟0.5s后获取定位信息，拿不到则重试*/
        ThreadUtils.runOnUiThreadDelayed(Runnable {
            locationObject = LocationHelper.getInstance().locationObject
            if (locationObject == null) {
                getLocationInfo(count - 1)
            } else {
                hasLocationData = true
                callback()
            }
        }, 500)
    }

    private fun requestData() {
        /*请求到的城市信息保存本地*/
        /*本地数据为空才请求线上数据*/
        val severCityList = CitiesHelper.Instance.getSeverCityList(context)
        if (severCityList == null || severCityList.isEmpty()) {
            requestCityList(context, object : RequestListener() {
                override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                    super.onHttpRequestComplete(url, httpContext)
                    // The nullable cast lets a null response object pass through as null.
                    val citiesSelectResponse = httpContext.responseObject as CitiesSelectResponse?
                    val citysVoList = citiesSelectResponse?.citys
                    // A null response or null list makes this null == false, which is false, so
                    // only a non-empty list gives true.
                    hasRouteData = citysVoList?.isEmpty() == false

                    // The list is saved even when it is null or empty.
                    CitiesHelper.Instance.saveSeverCityList(context, citysVoList)
                    callback()
                }
            })
        } else {
            hasRouteData = true
            callback()
        }


    }

    fun permission(): CityOperation {
        /*先定位，再请求服务器城市数据*/
        val permissions = arrayListOf(
                "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION"
        )

        XXPermissions.with(context).permission(permissions).request(object : OnPermissionCallback {
            override fun onGranted(permissions: List<String>?, all: Boolean) {
                // The two run side by side, and their finishing order does not matter because
                // callback() waits for both flags.
                getLocationInfo()
                requestData()
            }

            override fun onDenied(permissions: List<String>?, never: Boolean) {
                // Denial reports null directly and leaves both flags untouched.
                callback?.callback(null)
            }
        })

        // Returns this for chaining; the result arrives later through the callback.
        return this
    }

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    fun unsetCallback() {
        callback = null
    }


    companion object {

        fun requestCityList(context: Context, requestListener: RequestListener) {
            val helper = LeHttpHelper(context)
            // The request goes through AutoCacheAdapter wrapping the helper, with an empty
            // BaseRequest as the body.
            val autoCacheAdapter = AutoCacheAdapter(context, helper)
            autoCacheAdapter.post(LeConstant.API.URL_BASE + "user/getCityInfo/", BaseRequest(), CitiesSelectResponse::class.java, requestListener)
        }
    }

    interface Callback {
        fun callback(cityInfo: LocationCityInfo?)
    }
}
