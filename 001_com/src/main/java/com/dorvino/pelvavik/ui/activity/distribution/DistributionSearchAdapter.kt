/*
 * Binds paged FilterProductVo search results into product cards for the distribution search list.
 * onViewAttach fills the image, title, commission amount and ratio, price, VIP price and award
 * tags. It also sets the card's tap to open the product detail screen with a ProductLauncherVo,
 * which carries the sku, a fixed source module name and an analytics origin record. The visible
 * strings come from the item's *_str fields and format resources. The raw brokerage values go only
 * into the analytics record.
 */
package com.dorvino.pelvavik.ui.activity.distribution

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.ui.activity.product.ProductDetailActivity
import com.dorvino.pelvavik.ui.activity.product.ProductLauncherVo
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerPagingAdapter
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerViewHolder
import com.pelvavik.library.le_library.comm.collection.SensorsOriginVo
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.comm.helper.ProductItemHelper
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation
import com.pelvavik.library.le_library.comm.utils.ImageUrlUtils
import com.pelvavik.library.le_library.comm.utils.PriceUtils
import com.pelvavik.library.le_library.model.FilterProductVo
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

/**
 * Description :推客搜索适配器
 */
class DistributionSearchAdapter(context: Context) : BaseRecyclerPagingAdapter<FilterProductVo>(context) {

    override fun onViewCreate(viewType: Int, inflater: LayoutInflater, parent: ViewGroup?): View {
        // Inflating without a parent means the root element's layout attributes from the XML are
        // not applied as layout params.
        return inflater.inflate(R.layout.adapter_distribution_search_layout, null)
    }

    public override fun onViewAttach(position: Int, item: FilterProductVo, viewHolder: BaseRecyclerViewHolder) {
        val ivImage = viewHolder.findViewById<ImageView>(R.id.iv_image)
        val tvName = viewHolder.findViewById<TextView>(R.id.tv_name)
        val tvCommissionRatio = viewHolder.findViewById<TextView>(R.id.tv_commission_ratio)
        val tvCommission = viewHolder.findViewById<TextView>(R.id.tv_commission)
        val tvPrice = viewHolder.findViewById<TextView>(R.id.tv_price)

        // le_image is turned into a full URL first, and a placeholder shows until the image loads.
        ImageHelper.with(context)
                .load(ImageUrlUtils.getImageUrl(item.le_image), R.drawable.seat_goods231x231)
                .into(ivImage)
        tvName.text = item.title
        // Display uses the preformatted *_str fields, while the click handler below passes the raw
        // brokerage and product_brokerage_dis values.
        tvCommission.text = context.resources.getString(R.string.rebate_text, item.brokerage_str)
        tvCommissionRatio.text = context.resources.getString(R.string.brokerage_text, item.product_brokerage_dis_str)
        tvPrice.text = PriceUtils.trans2Span(PriceUtils.getPrice(item.prices))

        viewHolder.findViewById<View>(R.id.rl_item_layout).setOnClickListener {
            // A new ProductLauncherVo is created on each click from the item captured when this
            // listener was set.
            val productLauncherVo = ProductLauncherVo()
            productLauncherVo.sku = item.sku
            productLauncherVo.fromModule = "分享赚首页"

            val vo = SensorsOriginVo().apply {
                // Staff id and user id are read from the token store at click time, not at bind
                // time.
                staff_id = TokenOperation.getStaffId(context)
                share_id = TokenOperation.getUserId(context)
                profitsRatio = item.brokerage
                profitsCash = item.product_brokerage_dis
            }
            productLauncherVo.sensors = vo
            // Analytics tracking runs after the activity launch has been requested.
            ProductDetailActivity.invokeActivity(context, productLauncherVo)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        //VIP价格
        val tvVipPrice = viewHolder.findViewById<TextView>(R.id.tv_vip_price)
        ProductItemHelper.setPriceWithVisibility(tvVipPrice, item.vip_price, View.GONE)

        //商品标签
        val viewTagLayout = viewHolder.findViewById<ViewGroup>(R.id.view_tag_layout)
        // award_short_tag is passed to the shared label helper together with this tag layout.
        ProductItemHelper.onInitLabelsLayoutWithVisibility(viewTagLayout, item.award_short_tag)
    }
}
