/*
 * Binds a product card as a full-width list row with view type 1001, the adapter's fallback type.
 * It takes its tags from awardtag and shows the post title only for award items.
 */
package com.dorvino.pelvavik.ui.adapter

import android.view.View
import android.widget.TextView
import com.dorvino.pelvavik.R
import com.chad.library.adapter.base.BaseViewHolder
import com.dalsaza.libs.core.comm.utils.WrapperUtils
import com.pelvavik.library.le_library.model.FilterProductVo

class SearchListProvider : BaseSearchProvider() {
    override fun getTagList(item: FilterProductVo?): List<String>? {
        return item?.awardtag
    }

    override fun convert(helper: BaseViewHolder, data: FilterProductVo?, position: Int) {
        super.convert(helper, data, position)
        // Runs on every bind, after the shared base binding.
        WrapperUtils.setFullSpan(helper)
        val tv_introduce = helper.getView<TextView>(R.id.tv_introduce)
        // Rows are recycled, so the else branch is needed; without it, a non-award row could keep
        // the title of the item it showed before.
        if (data != null && data.is_award == 1 && !data.post_title.isNullOrEmpty()) {
            tv_introduce.visibility = View.VISIBLE
            tv_introduce.text =  data.post_title
        } else {
            tv_introduce.visibility = View.GONE
        }
    }

    override fun layout(): Int {
        return R.layout.adapter_pop_product_list_layout
    }

    override fun viewType(): Int {
        return 1001
    }
}
