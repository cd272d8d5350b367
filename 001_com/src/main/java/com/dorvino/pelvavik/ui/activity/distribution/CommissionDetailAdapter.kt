/*
 * Binds each commission record to one row: an optional section header, the source description, a
 * formatted date, and a signed, colored amount. The sign and the color depend only on whether
 * commission_fee equals zero.
 */
package com.dorvino.pelvavik.ui.activity.distribution

import android.view.View
import android.widget.TextView
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.utils.DateUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelvavik.library.le_library.model.CommissionRecordVo
import java.util.Formatter

class CommissionDetailAdapter : BaseQuickAdapter<CommissionRecordVo, BaseViewHolder>(R.layout.adapter_commission_detail) {
    override fun convert(helper: BaseViewHolder, item: CommissionRecordVo?) {
        if (item == null) return

        //标题头
        val textViewTitle = helper.getView<TextView>(R.id.textView_title)
        // The header shows only on rows whose native_show_header flag is set. GONE also removes
        // its space, so rows without a header collapse.
        textViewTitle.visibility = if(item.native_show_header) View.VISIBLE else View.GONE
        textViewTitle.text = item.native_title

        //佣金来源
        val textViewCommissionDesc = helper.getView<TextView>(R.id.textView_commission_desc)
        textViewCommissionDesc.text = item.commission_desc
        //佣金来源日期
        val textViewCommissionDate = helper.getView<TextView>(R.id.textView_commission_date)
        textViewCommissionDate.text = DateUtils.getDateString(item.commission_date)
        //佣金金额
        val textViewCommissionMoney = helper.getView<TextView>(R.id.textView_commission_money)
        // A fee of zero is shown as a deduction, with a minus prefix and the primary text color.
        // Any other value, such as 1, gets a plus prefix and the accent color.
        if(item!!.commission_fee == 0){
            textViewCommissionMoney.setTextColor(mContext.resources.getColor(R.color.le_color_text_primary))
            textViewCommissionMoney.text = Formatter().format("-%s", item.commission_money).toString()
        } else {
            textViewCommissionMoney.setTextColor(mContext.resources.getColor(R.color.le_color_text_accent))
            textViewCommissionMoney.text = Formatter().format("+%s", item.commission_money).toString()
        }
    }
}
