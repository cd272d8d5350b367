/*
 * Binds delivery time-slot rows. The checked slot shows its mark and the accent text color. When
 * isToday is 0, the first row is prefixed with the immediate-delivery wording.
 */
package com.dorvino.pelvavik.ui.adapter

import android.view.View
import android.widget.TextView

import com.dorvino.pelvavik.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelvavik.library.le_library.model.FlashInfo

class OrderFlashAdapter(dataList: List<FlashInfo.LightningTimeDetail>, val isToday: Int?) : BaseQuickAdapter<FlashInfo.LightningTimeDetail, BaseViewHolder>(R.layout.adapter_order_flash_time_list_item, dataList) {
    override fun convert(holder: BaseViewHolder, item: FlashInfo.LightningTimeDetail?) {
        // A null item returns early, so the row keeps whatever a recycled view last showed.
        if (item == null) {
            return
        }
        val timeLabel = holder.getView<TextView>(R.id.tv_flash_select_time_title)
        holder.getView<View>(R.id.cb_flash_select_time).visibility = if (item.isCheck) View.VISIBLE else View.GONE
        timeLabel.setTextColor(mContext.resources.getColor(if (item.isCheck) R.color.le_color_text_accent else R.color.le_color_text_primary))

        if (holder.layoutPosition == 0) {
            if(isToday == 0){
                timeLabel.text = "立即送达 ${item.time_limit}"
                // The return stops the plain time_limit assignment below from overwriting the
                // prefixed text.
                return
            }
        }
        timeLabel.text = item.time_limit
    }

}
