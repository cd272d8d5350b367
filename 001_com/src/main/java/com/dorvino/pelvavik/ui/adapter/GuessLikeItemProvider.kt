/*
 * Binds plain ProductBaseVo items of the guess-like list into the shared product card layout.
 * convert records a view event once per position, fills the card through ProductPriceTypeOperation
 * and shows a find button that opens the resemble screen. Tapping the card records a click,
 * reports the request to GrandUtil when a request_id exists and opens the product detail screen
 * with a SensorsOriginVo.
 */
package com.dorvino.pelvavik.ui.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.operation.ProductPriceTypeOperation
import com.dorvino.pelvavik.ui.activity.product.ProductDetailActivity
import com.dorvino.pelvavik.ui.activity.product.ProductResembleActivity
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils
import com.pelvavik.library.le_library.comm.collection.SensorsOriginVo
import com.pelvavik.library.le_library.comm.grand.utils.GrandUtil
import com.pelvavik.library.le_library.model.ProductBaseVo
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class GuessLikeItemProvider : BaseItemProvider<ProductBaseVo, BaseViewHolder> {
    /**
     * Positions already reported as viewed, kept for the life of this provider, so rebinding
     * position 5 after scrolling back logs nothing new.
     */
    private val logList =  ArrayList<Int>()
    val trackTag: String?

    constructor(trackTag: String? = null) {
        this.trackTag = trackTag
    }

    override fun viewType(): Int {
        return TYPE_GUESS_LIKE_ITEM
    }

    override fun layout(): Int {
        return R.layout.adapter_pop_product_layout
    }

    override fun convert(helper: BaseViewHolder?, data: ProductBaseVo?, position: Int) {
        if (helper != null && data != null) {
            if (!logList.contains(position)) {
                logList.add(position)
                AppTrackUtils.trackRecView(mContext, "猜你喜欢", trackTag, data.sku, position)
            }
            ProductPriceTypeOperation.initLayout(mContext, helper, data.long_figure, data.image, data.sale_image_url, data.prod_title,
                    data.price, data.price_type, data.price_type_cn, null,
                    data.award_short_tag)
            var tvFindButton = helper!!.getView<TextView>(R.id.tv_find_button)
            tvFindButton.visibility = View.VISIBLE
            // A new listener is set on every bind, so a recycled view opens the resemble screen
            // for the item it was bound to last.
            tvFindButton.setOnClickListener { view: View? ->
                ProductResembleActivity.push(mContext, data)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        }
    }

    override fun onClick(helper: BaseViewHolder?, data: ProductBaseVo?, position: Int) {
        if (helper != null && data != null) {
            AppTrackUtils.trackRecClick(mContext, trackTag, "猜你喜欢", data.sku, position)
            // Both origin fields take trackTag here.
            var sensorsOriginVo = SensorsOriginVo(trackTag, trackTag)
            // The recommend report is sent only when request_id is non-empty, but the scene type
            // and request id are set on the origin either way.
            if (!TextUtils.isEmpty(data.request_id)) {
                GrandUtil.requestRecommend(mContext, data.sku, "android_cnxh", data.request_id)
            }
            sensorsOriginVo.sceneType = "android_cnxh"
            sensorsOriginVo.requestId = data.request_id
            ProductDetailActivity.invokeActivity(mContext, data.sku, sensorsOriginVo)
        }
    }

    /**
     * Rebuilds tagLayout with one inflated TextView per label; a null or empty list only empties
     * it, so old labels do not linger.
     */
    private fun onIntiLabelsLayout(tagLayout: ViewGroup, data: MutableList<String>?) {
        if (data != null && data.isNotEmpty()) {
            if (tagLayout.childCount > 0) {
                tagLayout.removeAllViews()
            }

            var inflater = LayoutInflater.from(mContext)
            for (index in 0 until data.size) {
                val label = data[index]
                val view = inflater.inflate(R.layout.view_store_promotion_tag, null) as TextView
                view.text = label
                tagLayout.addView(view)

            }

        } else {
            tagLayout.removeAllViews()
        }

    }
}
