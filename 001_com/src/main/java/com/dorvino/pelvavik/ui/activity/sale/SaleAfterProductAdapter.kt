package com.dorvino.pelvavik.ui.activity.sale

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorvino.pelvavik.R
import com.pelvavik.library.le_library.kotlin.loadFromUrl
import com.pelvavik.library.le_library.model.OrderDetailProductVo

/**
 * 退货商品的横排缩略图：商品图（主图优先）和退货数量。
 */
class SaleAfterProductAdapter : BaseQuickAdapter<OrderDetailProductVo, BaseViewHolder>(R.layout.adapter_product_image_item) {

    override fun convert(helper: BaseViewHolder, item: OrderDetailProductVo) {
        helper.getView<ImageView>(R.id.iv_icon).loadFromUrl(mContext, R.drawable.seat_goods231x231, item.main_image ?: item.le_image)
        // 已审核的退货数量为 0 时按购买数量显示
        helper.setText(R.id.tv_count, "x" + if (item.check_quantity == 0) item.quantity else item.check_quantity)
    }
}
