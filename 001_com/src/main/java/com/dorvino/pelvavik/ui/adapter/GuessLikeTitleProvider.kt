/*
 * Binds a String item as a section title in the guess-like list.
 */
package com.dorvino.pelvavik.ui.adapter

import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.dorvino.pelvavik.R
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider

class GuessLikeTitleProvider : BaseItemProvider<String, BaseViewHolder>() {
    override fun viewType(): Int {
        return TYPE_GUESS_LIKE_TITLE
    }

    override fun layout(): Int {
        return R.layout.adapter_guess_like_product_title
    }

    override fun convert(helper: BaseViewHolder?, data: String?, position: Int) {
        (helper?.itemView?.layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.apply {
            isFullSpan = true
        }
        helper?.setText(R.id.tv_guess_title, data)
    }

}
