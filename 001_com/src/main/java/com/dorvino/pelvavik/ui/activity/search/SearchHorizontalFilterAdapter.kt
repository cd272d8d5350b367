/*
 * Binds each JsKeyValueEntity in a horizontal filter row to a chip. The chip shows either the
 * entity's key or its checked values joined together, plus an arrow only when js_value is present.
 * The checked flag alone decides background, text colour and arrow direction. BaseQuickAdapter
 * calls convert once for each row it binds, and a null item leaves the recycled view untouched.
 */
package com.dorvino.pelvavik.ui.activity.search

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.model.JsKeyValueEntity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class SearchHorizontalFilterAdapter(dataList: MutableList<JsKeyValueEntity>?) : BaseQuickAdapter<JsKeyValueEntity, BaseViewHolder>(R.layout.adapter_search_horizontal_filter_layout, dataList) {
    private val defaultColor = Color.parseColor("#333333")
    private val selectColor = Color.parseColor("#ff5000")

    override fun convert(helper: BaseViewHolder, item: JsKeyValueEntity?) {
        item?.run {
            val nameTxv = helper.getView<TextView>(R.id.tv_name)
            val jsValueUpIv = helper.getView<ImageView>(R.id.iv_flag)
            // With no checked values the chip falls back to the plain key text.
            if (this.checkList == null || this.checkList!!.isEmpty()) {
                nameTxv.text = this.js_key
            } else {
                // Joins checkList with commas and no spaces, e.g. ["A", "B"] gives "A,B".
                var checkedText = ""
                this.checkList?.forEachIndexed { index, txt ->
                    checkedText += (if (index == 0) txt else ",$txt")
                }
                nameTxv.text = checkedText
            }
            // The arrow is hidden whenever js_value is null or empty.
            jsValueUpIv.visibility = if (js_value.isNullOrEmpty()) View.GONE else View.VISIBLE

            if (this.checked) {
                helper.itemView.setBackgroundResource(R.drawable.shape_circular_solid_yellow)
                nameTxv.setTextColor(selectColor)
                // The arrow image changes only while it is shown, so rows without js_value never
                // touch it.
                if (jsValueUpIv.visibility == View.VISIBLE)
                    jsValueUpIv.setImageResource(R.drawable.search_classify_up)
            } else {
                helper.itemView.setBackgroundResource(R.drawable.shape_corner_30_solid_f6f6f6)
                nameTxv.setTextColor(defaultColor)
                if (jsValueUpIv.visibility == View.VISIBLE)
                    jsValueUpIv.setImageResource(R.drawable.search_classify_down)
            }
        }
    }
}
