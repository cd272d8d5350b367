/*
 * Runs once after layout. When the promotion text exceeds three lines, it cuts the text to three
 * lines ending in grey "...", adding an orange suffix only when link is non-empty.
 */
package com.dorvino.pelvavik.ui.activity.product

import android.graphics.Color
import android.text.TextUtils
import android.view.ViewTreeObserver
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils

/**
 * 超过三行时截断促销文案并追加省略号及“查看>”
 */
internal class ExpandTextListener(private val tvPromotion: TextView, private val link: String?) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {

        //先移除忽略
        tvPromotion.viewTreeObserver.removeOnGlobalLayoutListener(this)

        val lineCount = tvPromotion.lineCount
        if (lineCount > 3) {
            // getLineEnd(2) is the offset after the third line. Cutting 4 chars when there is a
            // link, or 1 otherwise, leaves room for the ending; with offset 60 and a link, 56
            // chars stay.
            val offset = tvPromotion.layout.getLineEnd(2)
            val CHAR_LIMIT = 1
            val STR_EXPAND = 4
            SpanUtils.with(tvPromotion).append(tvPromotion.text.subSequence(0, offset - if (TextUtils.isEmpty(link)) CHAR_LIMIT else STR_EXPAND).toString() + "...").setForegroundColor(Color.parseColor("#999999")).append(if (TextUtils.isEmpty(link)) "" else "  查看>").setForegroundColor(Color.parseColor("#ff5000")).create()
        }
    }
}
