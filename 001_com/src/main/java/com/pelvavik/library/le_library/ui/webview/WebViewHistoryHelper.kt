/*
 * Keeps an ordered list of visited urls, oldest first, so a page can find its home, current and
 * previous url and step back by removing the newest.
 */
package com.pelvavik.library.le_library.ui.webview

import java.util.ArrayList

/**
 *  记录网页历史，用于回退网页
 *
 */
class WebViewHistoryHelper {

    private val urlQueue = ArrayList<String>()

    fun getCurrentUrl(): String {
        return if (urlQueue.isEmpty()) {
            ""
        } else {
            urlQueue[urlQueue.size - 1]
        }
    }

    fun getHomePageUrl(): String {
        return if (urlQueue.isEmpty()) {
            ""
        } else {
            urlQueue[0]
        }
    }

    fun getLastUrl(): String? {
        return if (urlQueue.isEmpty() || urlQueue.size < 2) {
            null
        } else {
            urlQueue[urlQueue.size - 2]
        }
    }

    fun hasLastUrl(): Boolean {
        return if (urlQueue.isEmpty()) {
            false
        } else {
            // True only when there are three or more entries.
            !(urlQueue.size <= 2)
        }
    }

    fun onWebViewLoadingUrl(url: String?) {
        if (url == null || url.isEmpty()) {
            return
        }
        val lastUrl = getLastUrl()
        // A url equal to the entry before the current one is not appended, so going back to the
        // previous page adds no duplicate.
        if (lastUrl != null && lastUrl == url) {
            return
        }
        urlQueue.add(url)
    }

    fun removeLastUrl() {
        if (urlQueue.isEmpty()) {
            return
        }
        urlQueue.removeAt(urlQueue.size - 1)
    }
}
