/*
 * Binds CategoryVo items into a grid cell, showing each name and colouring it checkedColor when
 * checked is true, or normalColor otherwise.
 */
package com.dorvino.pelvavik.ui.adapter.seckill

import android.graphics.Color
import android.widget.TextView

import com.dorvino.pelvavik.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelvavik.library.le_library.kotlin.CategoryVo

class SecKillCategoryGridAdapter : BaseQuickAdapter<CategoryVo, BaseViewHolder>(R.layout.adapter_sec_category_grid_layout) {

    /**
     * Parsed once for each adapter, not on every bind.
     */
    private val checkedColor = Color.parseColor("#FF5000")
    private val normalColor = Color.parseColor("#333333")

    override fun convert(helper: BaseViewHolder, item: CategoryVo?) {
        val tv = helper.getView<TextView>(R.id.tv_category)
        tv?.let {
            it.text = item?.name
            // A null item or a null checked flag counts as unchecked.
            it.setTextColor(if (item?.checked == true) checkedColor else normalColor)
        }
    }
}
