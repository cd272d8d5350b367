/*
 * Shows selectable word tags. Tapping a tag flips the item's isChecked flag in place and restyles
 * only that tag, without notifying the adapter, so the selection lives on the item objects.
 */
package com.dorvino.pelvavik.ui.adapter

import android.graphics.Color
import android.widget.TextView
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.ui.adapter.model.CommentWordVo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CommentWordAdapter : BaseQuickAdapter<CommentWordVo, BaseViewHolder>(R.layout.view_corner_tag_layout) {
    override fun convert(helper: BaseViewHolder, item: CommentWordVo?) {
        helper.getView<TextView>(R.id.tv_word).let {
            it.text = item?.word
            setStyle(it, item)
            it.setOnClickListener {
                item?.isChecked = !(item?.isChecked ?: false)
                setStyle(it as TextView, item)
            }
        }
    }

    /**
     * Checked tags get the orange stroke background and orange text. Unchecked or null items fall
     * back to the grey stroke and dark text.
     */
    private fun setStyle(view: TextView, vo: CommentWordVo?) {
        view.setBackgroundResource(if (vo?.isChecked == true) R.drawable.shape_circular_solid_fff5f0_stroke_ff5000 else R.drawable.shape_circular_solid_trans_stroke_dddddd)
        view.setTextColor(Color.parseColor(if (vo?.isChecked == true) "#ff5000" else "#333333"))
    }
}
