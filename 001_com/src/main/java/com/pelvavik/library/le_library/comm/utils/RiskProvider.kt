/*
 * Keeps one device ID under a fixed key in the memory cache of CacheMemoryUtils, so it is held in
 * memory only; saveDeviceId writes it and getDeviceId reads it back.
 */
package com.pelvavik.library.le_library.comm.utils

import com.blankj.utilcode.util.CacheMemoryUtils

object RiskProvider {

    fun getDeviceId(): String? {
        return CacheMemoryUtils.getInstance().get<String?>("CACHE_RISK_DEVICE_ID_KEY")
    }

    fun saveDeviceId(deviceId: String?) = CacheMemoryUtils.getInstance().put("CACHE_RISK_DEVICE_ID_KEY", deviceId)

}
