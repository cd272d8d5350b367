/*
 * Binds one option row with a check box from an OrderOptionVo: the title, the check state from
 * on_off, and for type 7 an extra tappable label. A check tap updates the item itself and then
 * reports its type and the new state through Callback.onCheckClickListener.
 */
package com.dorvino.pelvavik.ui.activity.order.submit

import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.model.OrderOptionVo
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider

class OrderOptionCheckProvider : BaseItemProvider<OrderOptionVo, BaseViewHolder>() {
    private var callback: Callback? = null

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    override fun layout(): Int {
        return R.layout.adapter_order_option_check_item
    }

    override fun viewType(): Int {
        return TYPE_ORDER_OPTION_CHECK
    }

    override fun convert(helper: BaseViewHolder, data: OrderOptionVo?, position: Int) {
        val itemLayout = helper.getView<View>(R.id.rl_item_layout)
        // The row is shown only when the item is non-null and is_show is exactly true; a null
        // is_show hides it just as false does.
        if (data != null && data.is_show == true) {
            if (itemLayout.visibility == View.GONE) {
                itemLayout.visibility = View.VISIBLE
            }
        } else {
            if (itemLayout.visibility == View.VISIBLE) {
                itemLayout.visibility = View.GONE
            }
            return
        }

        helper.getView<TextView>(com.dorvino.pelvavik.busmodule.R.id.tv_title).text = data.title
        val checkBox = helper.getView<CheckBox>(R.id.cb_option)
        checkBox.isChecked = data.on_off ?: false
        // A click listener is used rather than a check-change listener, so setting isChecked while
        // binding never reaches the callback. on_off is written first so that a later rebind of
        // this item shows the new state.
        checkBox.setOnClickListener {
            data.on_off = checkBox.isChecked
            callback?.onCheckClickListener(data.type, checkBox.isChecked)
        }

        val describeView = helper.getView<TextView>(R.id.tv_describe)
        when (data.type) {
            7 -> {
                describeView.visibility = View.VISIBLE
                describeView.text = "换卡"
                describeView.setOnClickListener {
                    callback?.onItemClickListener(data.type)
                }
            }
            else -> {
                describeView.visibility = View.GONE
            }
        }


    }


}
