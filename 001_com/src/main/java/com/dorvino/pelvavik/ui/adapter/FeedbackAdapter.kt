/*
 * Binds feedback reason rows. Each checkbox mirrors the item's checked flag and the title shows
 * the reason's feedback_detail. This adapter never changes checked itself.
 */
package com.dorvino.pelvavik.ui.adapter

import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.model.FeedbackItemVo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class FeedbackAdapter(
    dataList: MutableList<FeedbackItemVo>
) : BaseQuickAdapter<FeedbackItemVo, BaseViewHolder>(R.layout.adapter_feedback_item, dataList){

	override fun convert(helper: BaseViewHolder, item: FeedbackItemVo) {
		helper.setChecked(R.id.cb_select, item.checked)
			.setText(com.dorvino.pelvavik.busmodule.R.id.tv_title, item.reason.feedback_detail)
	}
}
