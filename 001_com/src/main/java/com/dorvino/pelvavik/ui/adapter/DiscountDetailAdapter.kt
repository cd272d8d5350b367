/*
 * Binds each price-detail row with the title on the left and the price string on the right.
 */
package com.dorvino.pelvavik.ui.adapter

import android.text.TextUtils
import com.dorvino.pelvavik.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelvavik.library.le_library.model.PriceDetailVo

class DiscountDetailAdapter : BaseQuickAdapter<PriceDetailVo, BaseViewHolder>(R.layout.adapter_discount_detail) {
    override fun convert(helper: BaseViewHolder, item: PriceDetailVo?) {
        // The description line is shown only when content is non-empty, because setGone receives
        // true to mean visible.
        helper.setText(R.id.tv_left_text, item?.title)
            .setText(R.id.tv_right_text, item?.price_str)
            .setGone(R.id.tv_price_desc,!TextUtils.isEmpty(item?.content))
            .setText(R.id.tv_price_desc, item?.content)
    }
}
