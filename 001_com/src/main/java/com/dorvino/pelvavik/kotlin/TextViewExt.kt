/*
 * Adds TextView helpers for formatted prices, HTML content, and text that hides the view when
 * empty.
 */
package com.dorvino.pelvavik.kotlin

import android.text.Html
import android.view.View
import android.widget.TextView

import com.pelvavik.library.le_library.comm.utils.PriceUtils

/**
 * TextView 的拓展方法
 */
fun TextView.setPrice(price: String) {
    this.text = PriceUtils.getPrice(price)
}

fun TextView.setTextOrGone(content: String?) {
    this.text = content
    // Null or empty content gives GONE, and any later non-empty text makes the view VISIBLE again.
    this.visibility = if (this.text.length > 0) View.VISIBLE else View.GONE
}

fun TextView.setHtml(content: String) {
    this.text = Html.fromHtml(content)
}
