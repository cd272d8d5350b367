/*
 * Binds a section title row, setting its text and a top padding that depends on whether the row is
 * first in the list.
 */
package com.dorvino.pelvavik.ui.adapter.promotioncollection

import android.widget.TextView

import com.dorvino.pelvavik.busmodule.R
import com.dorvino.pelvavik.ui.fragment.shoppingcart.dialog.PromotionCollectionVo
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.dalsaza.libs.core.comm.utils.ViewUtil

/**
 * 标题
 */
class TitleProvider : BaseItemProvider<PromotionCollectionVo, BaseViewHolder>() {

    override fun layout(): Int {
        return com.dorvino.pelvavik.R.layout.provider_title
    }

    override fun viewType(): Int {
        return 3
    }

    override fun convert(helper: BaseViewHolder?, data: PromotionCollectionVo?, position: Int) {
        helper?.setText(R.id.tv_title, data?.title)
        val tvTitle = helper?.getView<TextView>(R.id.tv_title)
        // The first row gets 5.76dp of top padding and later rows get 29dp. The value goes into
        // the TextView's top padding, with 10dp on the left.
        val topMargin =
            if (position == 0) ViewUtil.dip2px(mContext, 5.76f) else ViewUtil.dip2px(mContext, 29f)
        tvTitle?.setPadding(ViewUtil.dip2px(mContext, 10f), topMargin, 0, 0)
    }
}
