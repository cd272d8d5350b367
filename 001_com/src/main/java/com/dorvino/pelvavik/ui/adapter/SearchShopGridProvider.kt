/*
 * Binds a search result that stands for a shop, showing the shop's first product as the card, with
 * shop labels, name and distance below it. Each bind sets spacing, then either hides the card or
 * fills it and attaches two click handlers. The card click opens that product's detail page with
 * search-origin data and a tracking event. The shop-name row opens the shop's home page.
 */
package com.dorvino.pelvavik.ui.adapter

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.operation.ProductPriceTypeOperation
import com.dorvino.pelvavik.ui.activity.product.ProductDetailActivity
import com.dorvino.pelvavik.ui.activity.product.ProductLauncherVo
import com.dorvino.pelvavik.ui.activity.store.StoreHomeActivity
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.dalsaza.libs.core.comm.utils.ViewUtil
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils
import com.pelvavik.library.le_library.comm.collection.SensorsOriginVo
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation
import com.pelvavik.library.le_library.comm.utils.ImageUrlUtils
import com.pelvavik.library.le_library.model.FilterProductVo
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

/**
 * 门店样式 grid
 */

class SearchShopGridProvider : BaseItemProvider<FilterProductVo, BaseViewHolder>() {

    override fun layout(): Int {
        return R.layout.adapter_pop_product_layout
    }

    override fun viewType(): Int {
        return 1003
    }

    override fun convert(helper: BaseViewHolder, data: FilterProductVo?, position: Int) {
        //设置间距
        if (helper.itemView.layoutParams !is StaggeredGridLayoutManager.LayoutParams) {
            helper.itemView?.apply {
                val params = layoutParams as RecyclerView.LayoutParams
                if (position % 2 == 1) {
                    params.setMargins(
                        ViewUtil.dip2px(mContext, 3.0f),
                        ViewUtil.dip2px(mContext, 4.0f),
                        0,
                        0
                    )
                } else {
                    params.setMargins(0, ViewUtil.dip2px(mContext, 4.0f), 0, 0)
                }
                layoutParams = params
            }
        }
        val shopInfoVo = data?.shop_info
        // A shop with no products has nothing to show, so binding stops and the card is hidden
        // with no click action.
        if (data == null || shopInfoVo == null || shopInfoVo.product_list == null || shopInfoVo.product_list.isEmpty()) {
            helper.itemView.setOnClickListener(null)
            // INVISIBLE, not GONE, so the card keeps its space in the layout.
            helper.itemView.visibility = View.INVISIBLE
            return
        }
        // Reset here because a recycled holder may have been hidden by the branch above.
        helper.itemView.visibility = View.VISIBLE

        // The empty check above guarantees at least one element, so index 0 exists.
        val infoBean = shopInfoVo.getProduct_list()[0]
        val itemView = helper.itemView
        //设置封面图
        val longFigure = infoBean?.long_figure

        val smallURL = ImageUrlUtils.getImageUrl(infoBean?.le_image)

        val saleImage = infoBean?.sale_image_url

        //标题
        val title = infoBean?.title

        //价格字段重新处理
        val price = infoBean?.price?.toString()

        // The cover, sale image, title, price text and price type all come from that first
        // product; price is turned to text, or null when missing.
        ProductPriceTypeOperation.initLayout(
            mContext,
            helper,
            longFigure,
            smallURL,
            saleImage,
            title,
            price,
            infoBean?.price_type,
            infoBean?.price_type_cn,
            0,
            null
        )
        // The listener captures this bind's infoBean, shopInfoVo, data and position, so a click
        // uses the values from the holder's latest bind.
        itemView.setOnClickListener {
            val vo = ProductLauncherVo(infoBean?.sku)
            vo.pagerType = "store_pager"
            vo.shopVo = shopInfoVo
            // With no search origin the click still opens the detail page, but it sends no
            // search-click event and leaves the origin fields of vo unset.
            data.nativeSearchOriginVo?.let { origin ->
                val key: String = if ("分类" == origin.fromModule) {
                    origin.fromSubTag
                } else {
                    origin.keyword
                }

                // Reports the click with the bind position and the shop's id and name.
                AppTrackUtils.trackSearchClick(
                    mContext, infoBean?.sku, key,
                    "线上门店商品", 1,
                    position,
                    "线上门店",
                    shopInfoVo.shop_id, shopInfoVo.shop_name
                )
                // Null origin fields become empty strings, and a null search type becomes 0.
                vo.fromModule = origin.fromModule?:""
                vo.fromTag = origin.fromTag?:""
                vo.fromSubTag = origin.fromSubTag?:""
                vo.requestId = data.request_id?:""
                //搜索的关键字
                vo.keyword = key
                //搜索类型
                vo.searchTypeId = origin.searchTypeID?:0
                //神策三要素
                val sensorsOriginVo = SensorsOriginVo()
                // Staff and user ids come from TokenOperation. Missing brokerage values become
                // empty strings.
                sensorsOriginVo.staff_id = TokenOperation.getStaffId(mContext)
                sensorsOriginVo.share_id = TokenOperation.getUserId(mContext)
                sensorsOriginVo.profitsRatio = data.brokerage ?: ""
                sensorsOriginVo.profitsCash = data.product_brokerage_dis ?: ""
                vo.sensors = sensorsOriginVo
            }
            ProductDetailActivity.invokeActivity(mContext, vo)
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }

        helper.getView<View>(R.id.ll_shop_layout).visibility = View.VISIBLE

        // Both delivery labels follow a single flag and show only when one_hour_arrive is 1.
        val isVisible = shopInfoVo.one_hour_arrive == 1
        helper.setVisible(R.id.iv_one_hour_label, isVisible)
        helper.setVisible(R.id.iv_lightning_label, isVisible)
        helper.setVisible(R.id.iv_self_pick_label, shopInfoVo.store_self_mention == 1)
        val isShowShopName =
            !(shopInfoVo.shop_id == null || shopInfoVo.shop_id == 0)
        helper.setVisible(R.id.ll_shop_name, isShowShopName)
        helper.setText(R.id.tv_shop_name, shopInfoVo.shop_name)
        val distance = shopInfoVo.getDistance()
        if (distance != null) {
            // For example, a distance of 2.5 is shown as "2.5km>". A null distance leaves this
            // text unset.
            helper.setText(R.id.tv_goto_shop, distance.toString() + "km>")
        }

        helper.getView<LinearLayout>(R.id.ll_shop_name).setOnClickListener {
            // Opens the shop's home page with its id and the main-search list source label.
            StoreHomeActivity.invokeActivity(mContext, shopInfoVo.getShop_id(),"主搜列表")
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }
    }
}
