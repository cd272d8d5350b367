/*
 * Lists sub-categories, drawing the row whose sub_category_id as text equals tag in the highlight
 * colour and the rest in the default colour. setCheckedTag changes that tag and redraws every row,
 * while moveToTag finds the row for a tag and scrolls it to the centre.
 */
package com.dorvino.pelvavik.ui.activity.store

import android.graphics.Color
import android.widget.TextView

import com.dorvino.pelvavik.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class StoreNavigatorAdapter : BaseQuickAdapter<StoreSubCategoryVo, BaseViewHolder>(R.layout.adapter_store_navigator_layout) {

    var layoutManager: CenterLayoutManager? = null
    var tag: String? = null

    /**
     * 将指定位置的子项滚动到recyclerView中心
     */
    fun moveToCenter(position: Int) {
        if (layoutManager == null) {
            // Fetched once and then cached; if the list's layout manager is not a
            // CenterLayoutManager, the cast gives null and the next line throws.
            layoutManager = recyclerView.layoutManager as? CenterLayoutManager
        }
        layoutManager!!.smoothScrollToPosition(recyclerView, position)
    }

    // 未找到对应tag时滚动到第一项
    fun moveToTag(tag: String?) {
        var position = 0
        run loop@{
            data.forEachIndexed { index, storeSubCategoryVo ->
                if (tag == storeSubCategoryVo.sub_category_id.toString()) {
                    position = index
                    // Leaves the labelled run at the first match, so with duplicate ids the
                    // earliest wins: ids 3, 7, 7 with tag "7" give position 1.
                    return@loop
                }
            }
        }
        moveToCenter(position)
    }

    fun setCheckedTag(tag: String?) {
        this.tag = tag
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: StoreSubCategoryVo) {
        val tv_classify_name: TextView = helper.getView(R.id.tv_classify_name)

        if (item.sub_category_id.toString() == tag) {
            tv_classify_name.setTextColor(Color.parseColor("#ff5000"))
        } else {
            tv_classify_name.setTextColor(Color.parseColor("#333333"))

        }
        tv_classify_name.text = item.c_name
    }


}
