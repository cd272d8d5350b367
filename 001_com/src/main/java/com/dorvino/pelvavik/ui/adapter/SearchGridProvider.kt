/*
 * Binds a product card in grid form with view type 1002 and takes its tags from award_short_tag.
 * The base provider does the shared binding first. Then, unless the row sits in a staggered grid,
 * margins are set by position.
 */
package com.dorvino.pelvavik.ui.adapter

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.dorvino.pelvavik.R
import com.chad.library.adapter.base.BaseViewHolder
import com.dalsaza.libs.core.comm.utils.ViewUtil
import com.pelvavik.library.le_library.model.FilterProductVo

class SearchGridProvider : BaseSearchProvider() {
    override fun getTagList(item: FilterProductVo?): List<String>? {
        return item?.award_short_tag
    }

    override fun convert(helper: BaseViewHolder, data: FilterProductVo?, position: Int) {
        super.convert(helper, data, position)
        // Staggered layout params are left untouched; only plain RecyclerView params get manual
        // margins.
        if (helper.itemView.layoutParams !is StaggeredGridLayoutManager.LayoutParams) {
            helper.itemView?.apply {
                val params = layoutParams as RecyclerView.LayoutParams
                // Odd positions get an extra 3dp left gap. For example, position 3 gets left 3dp
                // and top 4dp, while position 4 gets only the 4dp top.
                if (position % 2 == 1) {
                    params.setMargins(
                        ViewUtil.dip2px(mContext, 3.0f),
                        ViewUtil.dip2px(mContext, 4.0f),
                        0,
                        0
                    )
                } else {
                    params.setMargins(0, ViewUtil.dip2px(mContext, 4.0f), 0, 0)
                }
                layoutParams = params
            }
        }
    }

    override fun layout(): Int {
        return R.layout.adapter_pop_product_layout
    }

    override fun viewType(): Int {
        return 1002
    }
}
