/*
 * Provides the spacer row for show_type 99; it only inflates adapter_order_manifest_space_item and
 * writes nothing into it.
 */
package com.dorvino.pelvavik.ui.activity.order.submit

import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.model.PriceManifestVo
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider

class OrderManifestSpaceProvider: BaseItemProvider<PriceManifestVo, BaseViewHolder>() {
    private var callback: Callback? = null

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    override fun layout(): Int {
        return R.layout.adapter_order_manifest_space_item
    }

    override fun viewType(): Int {
        return TYPE_ITEM_SPACE
    }

    /**
     * Binding is empty because the layout holds no item data, so any item, null included, gives
     * the same row.
     */
    override fun convert(helper: BaseViewHolder, data: PriceManifestVo?, position: Int) {}

}
