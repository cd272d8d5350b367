/*
 * Binds a plain option row that shows an OrderOptionVo's title and content, hidden unless the item
 * is non-null with is_show true. Only a type 7 row reports row taps, through
 * Callback.onItemClickListener(7).
 */
package com.dorvino.pelvavik.ui.activity.order.submit

import android.view.View
import android.widget.TextView

import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.model.OrderOptionVo
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider

class OrderOptionCommonProvider : BaseItemProvider<OrderOptionVo, BaseViewHolder>() {
    private var callback: Callback? = null

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    override fun layout(): Int {
        return R.layout.adapter_order_option_common_item
    }

    override fun viewType(): Int {
        return TYPE_ORDER_OPTION_COMMON
    }

    override fun convert(helper: BaseViewHolder, data: OrderOptionVo?, position: Int) {
        val itemLayout = helper.getView<View>(R.id.rl_item_layout)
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

        // The listener is attached to every shown row, but a tap does something only for type 7.
        // For example, type 7 calls onItemClickListener(7), while type 3 returns without a call.
        itemLayout.setOnClickListener {
            when (data.type) {
                7 -> {
                    callback?.onItemClickListener(7)
                }
            }
        }

        helper.getView<TextView>(com.dorvino.pelvavik.busmodule.R.id.tv_title).text = data.title
        helper.getView<TextView>(com.dorvino.pelvavik.busmodule.R.id.tv_content).text = data.content


    }


}
