/*
 * Stores and reads one blackBox string in shared preferences under a fixed key.
 */
package com.pelvavik.library.le_library.comm.utils

import android.content.Context
import android.text.TextUtils
import com.dalsaza.libs.core.dao.SharedPreferencesProvider

/**
 * blackBox缓存管理
 */
object BlackBoxProvider {

    private const val BLACK_BOX_KEY = "zenbedex_black_box_key"

    /**
     * 获取缓存的blackBox，为空时返回null
     */
    fun getBlackBox(context: Context): String? {
        val provider = SharedPreferencesProvider().getProvider(context)
        val blackBox = provider.getCache(BLACK_BOX_KEY)
        // An empty or missing cached value is returned as null, so saving an empty string reads
        // back as null.
        return if (TextUtils.isEmpty(blackBox)) null else blackBox
    }

    /**
     * 缓存blackBox
     */
    fun saveBlackBox(context: Context, blackBox: String) {
        val provider = SharedPreferencesProvider().getProvider(context)
        provider.putCache(BLACK_BOX_KEY, blackBox)
    }

}
