package com.pelvavik.library.le_library.comm.utils

import android.net.Uri

object UriUtils {
    /** url 中的查询参数，没有或 url 非法时为 null */
    fun getQueryParameter(url: String?, key: String): String? {
        if (url.isNullOrEmpty()) return null
        return try {
            Uri.parse(url).getQueryParameter(key)
        } catch (e: Exception) {
            null
        }
    }
}
