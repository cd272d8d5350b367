package com.dorvino.pelvavik.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.ui.activity.popshop.PopShopHomeActivity
import com.dorvino.pelvavik.ui.activity.product.ProductDetailActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.dalsaza.libs.core.comm.utils.WrapperUtils
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.comm.utils.ImageUrlUtils
import com.pelvavik.library.le_library.model.FilterProductVo
import com.pelvavik.library.le_library.model.ProductSearchPopVo

/**
 * 搜索结果中的POP店铺: the shop's logo, name and followers over a row of its products; the row
 * opens the shop, a product opens its detail page.
 */
class SearchShopPopProvider : BaseItemProvider<FilterProductVo, BaseViewHolder>() {

    override fun viewType() = SearchUiType.TYPE_SHOP_POP

    override fun layout() = R.layout.adapter_pop_search_store

    override fun convert(helper: BaseViewHolder, data: FilterProductVo?, position: Int) {
        WrapperUtils.setFullSpan(helper)
        helper.getView<TextView>(R.id.tv_shop_name)?.text = data?.pop_shop_name
        helper.getView<TextView>(R.id.tv_fans)?.text = data?.followers?.let { "${it}人关注" }
        helper.getView<ImageView>(R.id.riv_shop_logo)?.let {
            ImageHelper.with(mContext).load(ImageUrlUtils.getImageUrl(data?.pop_shop_logo), R.drawable.seat_goods231x231).into(it)
        }
        helper.itemView.setOnClickListener { PopShopHomeActivity.jump(mContext, data?.pop_shop_id ?: "") }

        val list = helper.getView<RecyclerView>(R.id.fgv_product_list)
        val adapter = list.adapter as? PopProductAdapter ?: PopProductAdapter().also {
            list.layoutManager = GridLayoutManager(mContext, 3)
            list.isNestedScrollingEnabled = false
            it.setOnItemClickListener { a, _, i ->
                (a.data[i] as ProductSearchPopVo).sku?.let { sku -> ProductDetailActivity.invokeActivity(mContext, sku) }
            }
            list.adapter = it
        }
        adapter.setNewData(data?.product_vos)
    }

    inner class PopProductAdapter : BaseQuickAdapter<ProductSearchPopVo, BaseViewHolder>(R.layout.adapter_pop_search_store_product) {
        override fun convert(helper: BaseViewHolder, item: ProductSearchPopVo?) {
            ImageHelper.with(mContext).load(ImageUrlUtils.getImageUrl(item?.le_image), R.drawable.seat_goods231x231)
                    .into(helper.getView<ImageView>(R.id.iv_logo))
        }
    }
}
