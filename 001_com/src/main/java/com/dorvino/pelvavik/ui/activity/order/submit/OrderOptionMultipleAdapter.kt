/*
 * Feeds OrderOptionVo items into the check box and plain option providers, which both get the same
 * callback, and picks one per item by show_type. callback is set as a constructor property before
 * init calls finishInitialize.
 */
package com.dorvino.pelvavik.ui.activity.order.submit

import com.dorvino.pelvavik.model.OrderOptionVo
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter

const val TYPE_ORDER_OPTION_CHECK = 0 //复选框
const val TYPE_ORDER_OPTION_COMMON = 1 //普通数据

class OrderOptionMultipleAdapter(val callback: Callback?) : MultipleItemRvAdapter<OrderOptionVo, BaseViewHolder>(null) {

    init {
        finishInitialize()
    }

    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(OrderOptionCheckProvider().apply {
            setCallback(callback)
        })
        mProviderDelegate.registerProvider(OrderOptionCommonProvider().apply {
            setCallback(callback)
        })
    }

    /**
     * show_type 0 maps to the check box row and 1 to the plain row. A null item or any other value
     * gives -1, which no registered provider declares.
     */
    override fun getViewType(t: OrderOptionVo?): Int {
        return when (t?.show_type) {
            0 -> {
                TYPE_ORDER_OPTION_CHECK
            }
            1 -> {
                TYPE_ORDER_OPTION_COMMON
            }
            else -> {
                -1
            }
        }
    }
}
