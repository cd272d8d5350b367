/*
 * Fills product-list widgets. One routine rebuilds a row of red tag labels from a string list, and
 * the other shows a formatted price. Both fall back to a caller-chosen visibility, GONE by
 * default, when there is nothing to show.
 */
package com.pelvavik.library.le_library.comm.helper

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.TextView
import com.pelvavik.library.le_library.comm.utils.NumberUtil
import com.pelvavik.library.le_library.comm.utils.PriceUtils
import kotlin.jvm.JvmStatic
import library.liuyh.com.lelibrary.R

object ProductItemHelper {
    @JvmStatic
    fun onInitLabelsLayoutWithVisibility(tagLayout: ViewGroup, data: List<String>?, visibility: Int = GONE) {
        // Old tags are cleared only in this branch; on null or empty data the previous children
        // stay, but the layout takes the fallback visibility.
        if (data != null && !data.isEmpty()) {
            tagLayout.removeAllViews()
            tagLayout.visibility = VISIBLE
            val inflater = LayoutInflater.from(tagLayout.context)
            for (s in data) {
                // Inflated with a null parent, so the label's XML layout_ attributes are not
                // applied and addView supplies default layout params.
                val view = inflater.inflate(R.layout.view_hollow_red_tag, null) as TextView
                view.text = s
                tagLayout.addView(view)
            }
        } else {
            tagLayout.visibility = visibility
        }
    }

    @JvmStatic
    fun setPriceWithVisibility(vipView: TextView, price: String?, mVisibility: Int = GONE) {
        // A null, empty or zero-valued price counts as no price and takes the fallback visibility.
        if (TextUtils.isEmpty(price) || NumberUtil.str2Float(price) == 0f) {
            vipView.visibility = mVisibility
        } else {
            vipView.visibility = VISIBLE
            vipView.text = PriceUtils.getPrice(price)
        }
    }
}
