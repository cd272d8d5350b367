package com.pelvavik.library.le_library.comm.utils

import com.prileza.entity.SHARE_MEDIA
import kotlin.jvm.Throws
import org.json.JSONException

/**
 * 分享回调监听接口
 */
interface Listener {
    /**
     * 结果回调
     *
     * @param platform 处理平台
     */
    @Throws(JSONException::class)
    fun onResult(platform: SHARE_MEDIA?)
}
