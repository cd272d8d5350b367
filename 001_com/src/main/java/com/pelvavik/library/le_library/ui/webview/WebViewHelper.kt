/*
 * Calls a page's JavaScript function by name in a com.tencent.smtt.sdk WebView and hands the
 * returned value to an optional callback.
 */
package com.pelvavik.library.le_library.ui.webview

import android.os.Build
import com.tencent.smtt.sdk.WebView

object WebViewHelper {

    fun <T : WebView> setJsFunction(webView: T?,callback:JsCallBack?, methodName: String?, vararg params: String?) {
        // Parameters are inserted verbatim and joined by commas, so strings must arrive already
        // quoted: ("f", "'a'", "1") builds "javascript:f('a',1)".
        val builder = StringBuilder("javascript:$methodName(")
        val length: Int = params.size
        var i = 0
        for (param in params) {
            builder.append(param)
            if (++i < length) {
                builder.append(",")
            }
        }
        builder.append(")")
        // Below KITKAT nothing is evaluated and the callback is never called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
           Thread().run {
               webView?.evaluateJavascript(builder.toString())
               {
                   callback?.onCallBack(it)
               }
           }
        }
    }
}
