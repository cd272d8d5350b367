/*
 * Feeds PriceManifestVo items into three row providers, picking one per item by show_type. The
 * adapter starts with no data, and registerItemProvider reads callback, which as a constructor
 * property is already set when init calls finishInitialize.
 */
package com.dorvino.pelvavik.ui.activity.order.submit

import com.dorvino.pelvavik.model.PriceManifestVo
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter

const val TYPE_ORDER_MANIFEST = 0 //双行数据
const val TYPE_ORDER_MANIFEST_SINGLE = 1 //单行数据
const val TYPE_ITEM_SPACE = 99 //空数据

class OrderManifestMultipleAdapter(val callback: Callback?): MultipleItemRvAdapter<PriceManifestVo, BaseViewHolder>(null) {

    init {
        finishInitialize()
    }

    override fun registerItemProvider() {
        // Only this provider receives callback; the spacer and single-line providers are
        // registered without one.
        mProviderDelegate.registerProvider(OrderManifestDisplayProvider().apply {
            setCallback(callback)
        })
        mProviderDelegate.registerProvider(OrderManifestSpaceProvider())
        mProviderDelegate.registerProvider(OrderManifestSingleDisplayProvider())
    }

    /**
     * Example: show_type 1 returns TYPE_ORDER_MANIFEST_SINGLE, bound by
     * OrderManifestSingleDisplayProvider. A null item or any unlisted show_type yields -1, which
     * no registered provider declares as its viewType.
     */
    override fun getViewType(t: PriceManifestVo?): Int {
        return when (t?.show_type) {
            0 -> {
                TYPE_ORDER_MANIFEST
            }
            1 -> {
                TYPE_ORDER_MANIFEST_SINGLE
            }
            99 -> {
                TYPE_ITEM_SPACE
            }
            else -> {
                -1
            }
        }
    }
}
