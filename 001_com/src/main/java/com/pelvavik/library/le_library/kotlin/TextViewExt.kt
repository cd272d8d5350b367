/*
 * TextView helpers for text with a fallback, text that hides when empty, HTML rendering and price
 * formatting through PriceUtils.
 */
package com.pelvavik.library.le_library.kotlin

import android.text.Html
import android.view.View
import android.widget.TextView
import com.pelvavik.library.le_library.comm.utils.PriceUtils

/**
 * TextView扩展函数
 */
fun TextView.setText(text: CharSequence?, default: CharSequence) {
    this.text = text ?: default
}

fun TextView.setTextOrGone(content: String?) {
    this.text = content
    // This checks the TextView's own text after assignment, so null or empty content hides the
    // view.
    this.visibility = if (this.text.isNotEmpty()) View.VISIBLE else View.GONE
}

fun TextView.setHtml(content: String) {
    text = Html.fromHtml(content)
}

fun TextView.setPrice(price: String) {
    text = PriceUtils.getPrice(price)
}
