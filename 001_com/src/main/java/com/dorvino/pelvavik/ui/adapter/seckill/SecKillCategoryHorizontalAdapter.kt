/*
 * Binds CategoryVo names into a horizontal list and colours checked items the same way as the grid
 * adapter. It can also scroll an item to the centre of the list. moveToTag finds the position of
 * the first item whose code equals the tag, and moveToCenter hands that position to the list's
 * CenterLayoutManager.
 */
package com.dorvino.pelvavik.ui.adapter.seckill

import android.graphics.Color
import android.widget.TextView

import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.ui.activity.store.CenterLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelvavik.library.le_library.kotlin.CategoryVo

class SecKillCategoryHorizontalAdapter : BaseQuickAdapter<CategoryVo, BaseViewHolder>(R.layout.adapter_sec_category_horizontal_layout) {

    private val checkedColor = Color.parseColor("#FF5000")
    private val normalColor = Color.parseColor("#333333")

    /**
     * Cached on the first moveToCenter call; the adapter must be attached to a RecyclerView whose
     * layout manager is a CenterLayoutManager.
     */
    var layoutManager: CenterLayoutManager? = null

    fun moveToCenter(position: Int) {
        if (this.layoutManager == null) {
            this.layoutManager = this.recyclerView.layoutManager as? CenterLayoutManager
        }
        this.layoutManager!!.smoothScrollToPosition(this.recyclerView, position)
    }

    fun moveToTag(tag: String?) {
        // Stays 0 when no code matches or the list is empty, so an unknown or null tag scrolls to
        // the first item.
        var index = 0
        for ((i, categoryVo) in data.withIndex()) {
            if (tag == categoryVo.code) {
                index = i
                break
            }
        }
        moveToCenter(index)
    }

    override fun convert(helper: BaseViewHolder, item: CategoryVo?) {
        val tv = helper.getView<TextView>(R.id.tv_category)
        tv?.let {
            it.text = item?.name
            it.setTextColor(if (item?.checked == true) checkedColor else normalColor)
        }
    }
}
