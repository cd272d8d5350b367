/*
 * Binds a text row of view type 1004 into adapter_pop_txt. On each bind it stretches the row
 * across every staggered-grid column, then writes the row's product_info into tv_content.
 */
package com.dorvino.pelvavik.ui.activity.popshop.adapterModule

import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.dorvino.pelvavik.busmodule.R
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.pelvavik.library.le_library.comm.utils.LeBaseViewHolder
import com.pelvavik.library.le_library.model.PopStoreModuleVo

/*
* pop 文本模块
 */
class PopTxtProvider : BaseItemProvider<PopStoreModuleVo, LeBaseViewHolder>() {

    override fun convert(helper: LeBaseViewHolder?, data: PopStoreModuleVo?, position: Int) {
        // Null when the holder is null; the type check below then fails, so nothing is changed.
        val p = helper?.itemView?.layoutParams
        if (p is StaggeredGridLayoutManager.LayoutParams) {
            p.setFullSpan(true) //适配2列gridview的效果一行只能有一个图片
        }

        // A null holder skips the call; a null row passes null text.
        helper?.setText(R.id.tv_content,data?.product_info)

    }

    /**
     * The adapter sends rows of type 1004 to this provider.
     */
    override fun viewType(): Int {
        return 1004
    }

    override fun layout(): Int {
        return com.dorvino.pelvavik.R.layout.adapter_pop_txt
    }


}
