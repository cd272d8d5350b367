/*
 * Decides whether a url's scheme prefix is on a fixed list of allowed schemes, held in one shared
 * instance.
 */
package com.pelvavik.library.le_library.ui.webview

class LeWebViewWhiteHelper {
    companion object {
        val instance = LeWebViewWhiteHelper()
    }

    private val WHITE = 1
    private val BLACK = 2
    private var map = HashMap<String, Int>()

    init {
        map["weixin://"] = WHITE
        map["upwrp://"] = WHITE
        map["alipays://"] = WHITE
        map["mailto://"] = WHITE
        map["tel://"] = WHITE
        map["mailto:"] = WHITE
        map["tel:"] = WHITE
    }

    fun isWhiteScheme(url: String): Boolean {
        var result = false
        val indexOfScheme = url.indexOf("://")
        val scheme = if (indexOfScheme >= 0) indexOfScheme + 3 else url.indexOf(":") + 1
        val whiteUrl = url.substring(0, scheme)
        // Only prefixes mapped to WHITE return true; unknown prefixes fall through to false.
        if (map[whiteUrl] != null) {
            val flag = map[whiteUrl]
            if (flag != null && flag == WHITE) {
                result = true
            }
        }
        return result
    }
}
