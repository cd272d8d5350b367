/*
 * Receives the string result of a JavaScript evaluation, as used by WebViewHelper.setJsFunction.
 */
package com.pelvavik.library.le_library.ui.webview

interface JsCallBack {
    fun onCallBack(data: String?)
}
