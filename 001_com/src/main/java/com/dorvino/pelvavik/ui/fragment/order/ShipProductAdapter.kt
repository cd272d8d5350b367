/*
 * Binds each ProductVo row of the ship product list to its thumbnail, tag and marketing title.
 */
package com.dorvino.pelvavik.ui.fragment.order

import android.widget.ImageView
import android.widget.TextView
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.model.ProductVo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelvavik.library.le_library.comm.helper.ImageHelper

class ShipProductAdapter(data: MutableList<ProductVo>) : BaseQuickAdapter<ProductVo, BaseViewHolder>(R.layout.adapter_ship_product_item, data) {

    override fun convert(holder: BaseViewHolder, item: ProductVo?) {
        // A null item returns early and binds nothing to the row.
        item ?: return
        // 图片
        ImageHelper.with(mContext)
                .load(item.main_image, R.drawable.seat_goods231x231)
                .into(holder.getView<ImageView>(R.id.iv_thumb))

        // The tag's visibility depends only on whether product_type equals 1.
        holder.setGone(R.id.iv_tag, item.product_type == 1 )


        // The title id comes from the busmodule R class, not from this module's R.
        val tvTitle = holder.getView<TextView>(com.dorvino.pelvavik.busmodule.R.id.tv_title)
        tvTitle.text = item.marketing_title

    }
}
