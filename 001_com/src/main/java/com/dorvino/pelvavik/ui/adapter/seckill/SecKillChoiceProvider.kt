/*
 * Binds the type-0 row of a multi-type list: a hot-product title and subtitle above a horizontal
 * strip of that collection's products. The strip's ChoiceProductAdapter is created once per row
 * view and reused when the row is recycled, with its footer and data reset on every bind. Tapping
 * a product records the seckill origin and opens the product detail screen for its sku.
 */
package com.dorvino.pelvavik.ui.adapter.seckill

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorvino.pelvavik.busmodule.R
import com.dorvino.pelvavik.ui.activity.product.ProductDetailActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils
import com.pelvavik.library.le_library.comm.collection.SensorsOriginVo
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.comm.utils.PriceUtils
import com.pelvavik.library.le_library.kotlin.SecKillCollectionVo
import com.pelvavik.library.le_library.model.SecKillProductVo

class SecKillChoiceProvider : BaseItemProvider<SecKillCollectionVo, BaseViewHolder>() {
    override fun viewType(): Int {
        // The parent multi-type adapter must give SecKillCollectionVo rows this same type 0 to
        // route them here.
        return 0
    }

    override fun layout() = com.dorvino.pelvavik.R.layout.item_sec_kill_choice

    override fun convert(helper: BaseViewHolder?, data: SecKillCollectionVo?, position: Int) {
        helper?.setText(R.id.tv_title, data?.hot_product?.product_main_title)
        helper?.setText(R.id.tv_description, data?.hot_product?.product_sub_title)
        val list = helper?.getView<RecyclerView>(com.dorvino.pelvavik.R.id.rcv_choice_list)
        // Rows get recycled, so the inner adapter is created only the first time; a recycled row
        // reuses it and is given the new row's data.
        var adapter = list?.adapter as? ChoiceProductAdapter
        if (adapter == null) {
            adapter = ChoiceProductAdapter()
            list?.adapter = adapter
            list?.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        }
        // Without this removal, a recycled row that once had more than five products would keep
        // its footer; for example, a row with 6 products gets a footer, and a row with 3 then
        // shows none.
        adapter.removeAllFooterView()
        val listSize = data?.hot_product?.product_list?.size ?: 0
        if (listSize > 5) {
            adapter.addFooterView(LayoutInflater.from(mContext).inflate(com.dorvino.pelvavik.R.layout.footer_no_more_layout, null, false))
            // The footer container is sized to its content in both directions, so it sits after
            // the last item in the horizontal strip.
            adapter.footerLayout.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        // When hot_product or its list is missing, null is passed, and the adapter shows an empty
        // strip.
        adapter.setNewData(data?.hot_product?.product_list)

    }

    inner class ChoiceProductAdapter : BaseQuickAdapter<SecKillProductVo, BaseViewHolder>(com.dorvino.pelvavik.R.layout.item_choice_product) {
        override fun convert(helper: BaseViewHolder, item: SecKillProductVo?) {
            val imageView = helper.getView<ImageView>(R.id.image)
            ImageHelper.with(mContext).load(item?.image_url, com.dorvino.pelvavik.R.drawable.seat_goods231x231).into(imageView)
            helper.setText(library.liuyh.com.lelibrary.R.id.tv_product_name, item?.title)
            // The raw price goes through getPrice first and is then styled by
            // shoppingCartSizeSpan.
            helper.setText(R.id.tv_price, PriceUtils.shoppingCartSizeSpan(PriceUtils.getPrice(item?.price)))
            helper.setText(com.dorvino.pelvavik.R.id.tv_status, item?.status_name)
            helper.setGone(com.dorvino.pelvavik.R.id.tv_status, !TextUtils.isEmpty(item?.status_name))
            // The listener is set again on each bind, so a recycled cell opens the product it
            // currently shows.
            helper.itemView.setOnClickListener {
                AppTrackUtils.saveFrom("秒杀", null, null)
                val originVo = SensorsOriginVo("秒杀", "秒杀推荐")
                ProductDetailActivity.invokeActivity(mContext, item?.sku, originVo)
            }
        }
    }
}
