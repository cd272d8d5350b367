/*
 * Shows or hides the price progress indicator. If a view was bound, it uses that view; otherwise
 * it looks up R.id.pb_price in the bound activity. One of the two bind overloads must be called
 * first, because with neither bound, reading the lateinit activity throws.
 */
package com.dorvino.pelvavik.ui.fragment.shoppingcart

import android.app.Activity
import android.view.View
import com.dorvino.pelvavik.R
import com.dalsaza.libs.core.comm.utils.ViewUtil

class ShoppingCartCustomUiHandler {

    lateinit var  activity :Activity
    /**
     * When set, this view takes precedence over the activity lookup in both showPriceProgress and
     * dismissPriceProgress.
     */
    private var view: View? = null

    /**
     * 绑定上下文
     */
    fun bind(activity: Activity) {
        this.activity = activity
    }

    /**
     * 隐藏控件，可单独调用
     */
    fun dismissPriceProgress() {
        view?.let {
            ViewUtil.setViewVisibility(View.GONE, it)
        } ?: run {
            ViewUtil.setViewVisibility(View.GONE, activity.findViewById<View>(R.id.pb_price))
        }
    }

    /**
     * 显示控件
     */
    fun showPriceProgress() {
        view?.let {
            ViewUtil.setViewVisibility(View.VISIBLE, it)
        } ?: run {
            ViewUtil.setViewVisibility(View.VISIBLE, activity.findViewById<View>(R.id.pb_price))
        }
    }

    fun bind(view: View) {
        this.view = view
    }
}
