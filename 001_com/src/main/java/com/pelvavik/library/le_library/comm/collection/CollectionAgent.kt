package com.pelvavik.library.le_library.comm.collection

import android.content.Context

/**
 * 页面浏览统计（热力图 SDK 用）
 */
object CollectionAgent {
    fun onAppPageViewEvent(context: Context?, pageName: String?) {
        AppTrackHelper.onAppPageViewEvent(context, pageName)
    }
}
