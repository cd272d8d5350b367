/*
 * Binds each chip of a horizontal filter list: its name, an arrow shown for only three fixed
 * codes, and a selected or default look chosen by status.
 */
package com.dorvino.pelvavik.ui.activity.search

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dorvino.pelvavik.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class OldSearchHorizontalFilterAdapter(dataList: List<SearchFilterCodeVo>?) : BaseQuickAdapter<SearchFilterCodeVo, BaseViewHolder>(
        R.layout.adapter_search_horizontal_filter_layout, dataList) {
    private val defaultColor = Color.parseColor("#333333")
    private val selectColor = Color.parseColor("#ff5000")
    override fun convert(helper: BaseViewHolder, item: SearchFilterCodeVo?) {
        // A null item returns early, so the recycled row keeps whatever it showed before.
        item ?: return
        val textView = helper.getView<TextView>(R.id.tv_name)
        val imageView = helper.getView<ImageView>(R.id.iv_flag)

        textView.text = item.name
        // Visibility is set on every bind, so a recycled row never keeps an arrow that belonged to
        // another code.
        if (item.code == "品牌" || item.code == "品类" || item.code == "配送方式") {
            imageView.visibility = View.VISIBLE
        } else {
            imageView.visibility = View.GONE
        }

        // Only status 1 counts as selected and gets the yellow background, orange text and up
        // arrow; any other value gets the grey background, dark text and down arrow.
        if (item.status == 1) {
            helper.itemView.setBackgroundResource(R.drawable.shape_circular_solid_yellow)
            textView.setTextColor(selectColor)
            if (imageView.visibility == View.VISIBLE) {
                imageView.setImageResource(R.drawable.search_classify_up)
            }
        } else {
            helper.itemView.setBackgroundResource(R.drawable.shape_corner_30_solid_f6f6f6)
            textView.setTextColor(defaultColor)
            if (imageView.visibility == View.VISIBLE) {
                imageView.setImageResource(R.drawable.search_classify_down)
            }
        }
    }
}
