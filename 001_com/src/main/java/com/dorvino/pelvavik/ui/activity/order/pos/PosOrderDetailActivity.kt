package com.dorvino.pelvavik.ui.activity.order.pos

import android.text.TextUtils
import android.view.View

/**
 * Hides the view when the text is empty, null, "0", or the literal words "null" or "NULL"; any
 * other text shows it.
 */
fun View.visibilityByStr(str: String?) {
    if (TextUtils.isEmpty(str) || str == "0" || str == "null" || str == "NULL") {
        this.visibility = View.GONE
    } else {
        this.visibility = View.VISIBLE
    }
}
