/*
 * Shows a full-span placeholder row for item type 1000, with fixed text in place of any product
 * content.
 */
package com.dorvino.pelvavik.ui.activity.popshop.adapterModule

import android.widget.TextView

import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.dorvino.pelvavik.busmodule.R
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.pelvavik.library.le_library.comm.utils.LeBaseViewHolder
import com.pelvavik.library.le_library.model.PopStoreModuleVo

class PopEmptyLayoutProvider : BaseItemProvider<PopStoreModuleVo, LeBaseViewHolder>() {

    override fun viewType(): Int {
        return  1000
    }

    override fun layout(): Int {
        // The layout comes from the app's R, while tv_title below comes from the busmodule R
        // imported at the top.
        return com.dorvino.pelvavik.R.layout.adapter_pop_empty_layout
    }

    override fun convert(helper: LeBaseViewHolder?, item: PopStoreModuleVo?, position: Int) {
        val lp = helper?.itemView?.layoutParams as? StaggeredGridLayoutManager.LayoutParams
        // Full span keeps the placeholder across all staggered columns.
        lp?.isFullSpan = true
        helper?.getView<TextView>(R.id.tv_title)?.text = "暂无相关商品"
    }
}
