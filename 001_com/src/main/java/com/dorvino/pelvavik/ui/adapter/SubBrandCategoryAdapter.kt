/*
 * Lists brand categories by classify_name and hands the tapped BrandHouseVo, which may be null, to
 * the caller's fourLevelClick callback. The listener is set again on every bind, so each tap
 * reports the row's current item.
 */
package com.dorvino.pelvavik.ui.adapter

import android.widget.TextView

import com.dorvino.pelvavik.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelvavik.library.le_library.model.BrandHouseVo

class SubBrandCategoryAdapter(var fourLevelClick: ((item: BrandHouseVo?) -> Unit)) : BaseQuickAdapter<BrandHouseVo, BaseViewHolder>(R.layout.adapter_sub_category) {
    override fun convert(helper: BaseViewHolder, item: BrandHouseVo?) {
        helper.setText(R.id.tv_category, item?.classify_name)

        helper.getView<TextView>(R.id.tv_category).setOnClickListener {
            fourLevelClick.invoke(item)
        }
    }
}
