/*
 * Draws a horizontal return-progress timeline where each row has a left connector, a status icon
 * and a right connector. The last row hides its left connector and the first row hides its right
 * one. A row's right connector is colored from the previous item's state, while its left
 * connector, icon and text color follow its own state.
 */
package com.dorvino.pelvavik.ui.adapter

import android.graphics.Color

import com.dorvino.pelvavik.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelvavik.library.le_library.model.ReturnProgressVo

class ReturnProgressAdapter : BaseQuickAdapter<ReturnProgressVo, BaseViewHolder>(R.layout.item_return_progress) {

    override fun convert(helper: BaseViewHolder, item: ReturnProgressVo?) {
        // Relies on layout position equalling the data index, which holds only without header
        // rows.
        helper.setVisible(R.id.view_left, helper.layoutPosition != data.size - 1)
        helper.setVisible(R.id.view_right, helper.layoutPosition != 0)
        helper.setText(R.id.tv_status_desc, item?.describe)

        if (helper.layoutPosition > 0) {
            // For states [1, 1, 0], row 2 reads row 1's state 1 and gets the ff5000 right
            // drawable. Any non-zero state, not only 1, selects that drawable.
            val state = data[helper.layoutPosition - 1].state
            when (state) {
                0 -> helper.setBackgroundRes(
                    R.id.view_right,
                    R.drawable.shape_circular_right_solid_bebebe
                )
                else -> helper.setBackgroundRes(
                    R.id.view_right,
                    R.drawable.shape_circular_right_solid_ff5000
                )
            }
        }

        // A null item or a state other than 0 or 1 sets none of these views, so the icon, left
        // connector and text color keep a recycled row's values.
        when (item?.state) {
            0 -> {
                helper.setImageResource(R.id.iv_status, R.drawable.orderreturnl_icon_circle02)
                helper.setBackgroundRes(R.id.view_left, R.drawable.shape_circular_left_solid_bebebe)
                helper.setTextColor(R.id.tv_status_desc, Color.parseColor("#333333"))
            }
            1 -> {
                helper.setImageResource(R.id.iv_status, R.drawable.orderreturnl_icon_circle01)
                helper.setBackgroundRes(
                    R.id.view_left,
                    R.drawable.shape_circular_left_solid_ff5000
                )
                helper.setTextColor(R.id.tv_status_desc, Color.parseColor("#ff5000"))
            }
        }
    }
}
