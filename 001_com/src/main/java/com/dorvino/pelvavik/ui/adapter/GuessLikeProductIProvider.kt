/*
 * Binds HomePageModelProductVo items into the same product card layout used for plain products.
 * convert logs a view once per position, fills the card with an image url passed through
 * ImageUrlUtils and shows a find button. That button converts the item with toProduct before
 * opening the resemble screen. onClick records the click, reports a request_id when one is present
 * and opens the product detail screen.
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
import com.pelvavik.library.le_library.comm.utils.ImageUrlUtils
import com.pelvavik.library.le_library.model.HomePageModelProductVo
import com.pelvavik.library.le_library.model.ProductBaseVo
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class GuessLikeProductIProvider : BaseItemProvider<HomePageModelProductVo, BaseViewHolder> {
    /**
     * Positions whose view was already logged, kept for this provider's lifetime and separate from
     * the list in GuessLikeItemProvider.
     */
    private val logList =  ArrayList<Int>()
    val trackTag: String?

    constructor(trackTag: String? = null) {
        this.trackTag = trackTag
    }

    override fun viewType(): Int {
        return TYPE_LIKE_PRODUCT
    }

    override fun layout(): Int {
        return R.layout.adapter_pop_product_layout
    }

    override fun convert(helper: BaseViewHolder?, data: HomePageModelProductVo?, position: Int) {
        if (helper != null && data != null) {
            if (!logList.contains(position)) {
                logList.add(position)
                // Unlike the click report, this view report passes no position.
                AppTrackUtils.trackRecView(mContext, "首页", trackTag, data.sku)
            }
            ProductPriceTypeOperation.initLayout(mContext, helper, data.long_figure, ImageUrlUtils.getImageUrl(data.image),
                    data.sale_image_url, data.prod_title, data.price, data.price_type, data.price_type_cn,
                    null, data.award_short_tag)

            var tvFindButton = helper.getView<TextView>(R.id.tv_find_button)
            tvFindButton.visibility = View.VISIBLE
            // The listener is replaced on each bind, so it refers to the data of the current bind.
            tvFindButton.setOnClickListener { view ->
                ProductResembleActivity.push(mContext, toProduct(data))
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }

        }
    }

    /**
     * Clears tagLayout and inflates one TextView per label; with a null or empty list it only
     * clears the layout.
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

    override fun onClick(helper: BaseViewHolder?, item: HomePageModelProductVo, position: Int) {
        // The base click handling runs first; the origin then combines fixed labels with trackTag.
        super.onClick(helper, item, position)
        var sensorsOriginVo = SensorsOriginVo("首页底部分类", "首页底部分类", trackTag)
        AppTrackUtils.trackRecClick(mContext, "首页", trackTag, item.sku, position)
        // GrandUtil is told about the click only when the item has a request_id, but the scene
        // type and request id are set on the origin in every case.
        if (!TextUtils.isEmpty(item.request_id)) {
            GrandUtil.requestRecommend(mContext, item.sku, "android_cnxh", item.request_id)
        }
        sensorsOriginVo.sceneType = "android_cnxh"
        sensorsOriginVo.requestId = item.request_id

        ProductDetailActivity.invokeActivity(mContext, item.sku, sensorsOriginVo)
    }

    /**
     * Copies only sku, image, prod_title and sale_price into a fresh ProductBaseVo; every other
     * field keeps the value from ProductBaseVo's no-argument constructor.
     */
    fun toProduct(homePageModelProductVo: HomePageModelProductVo): ProductBaseVo {
        var vo = ProductBaseVo()
        vo.sku = homePageModelProductVo.sku
        vo.image = homePageModelProductVo.image
        vo.prod_title = homePageModelProductVo.prod_title
        vo.sale_price = homePageModelProductVo.sale_price
        return vo
    }

}
