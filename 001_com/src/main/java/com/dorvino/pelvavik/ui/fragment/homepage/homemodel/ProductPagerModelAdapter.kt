/*
 * Shows one home-page group as a product card in a two-column grid and opens that product's detail
 * screen when the card is tapped. convert first places the card in the grid using the first
 * position it was ever bound at, then fills the image, name and price from the group's first
 * product. onClick reads that same first product.
 */
package com.dorvino.pelvavik.ui.fragment.homepage.homemodel

import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SizeUtils
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.ui.activity.product.ProductDetailActivity
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils
import com.pelvavik.library.le_library.comm.collection.SensorsOriginVo
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.comm.utils.PriceUtils
import com.pelvavik.library.le_library.comm.view.ProductImageView
import com.pelvavik.library.le_library.config.HomePageModelType
import com.pelvavik.library.le_library.model.HomePageGroupModel

class ProductPagerModelAdapter : BaseItemProvider<HomePageGroupModel, BaseViewHolder>() {
    /**
     * Set from the first position convert receives and never reset, so the column and row of every
     * later card are counted from that position.
     */
    private var firstItemPosition = -1
    /**
     * Each inner edge gets half of the 7dp row gap, so two adjacent cards' inner margins add up to
     * space4dp.
     */
    private val space2dp by lazy { SizeUtils.dp2px(3.5f) }
    private val space4dp by lazy { SizeUtils.dp2px(7f) }
    private val space10dp by lazy { SizeUtils.dp2px(10f) }

    override fun viewType(): Int {
        return HomePageModelType.MODEL_PRODUCT_PAGER.toInt()
    }

    override fun convert(helper: BaseViewHolder, data: HomePageGroupModel?, position: Int) {
        if (firstItemPosition == -1) {
            firstItemPosition = position
        }
        val layoutParams = helper.itemView.layoutParams
        // If the item's layout params are not RecyclerView.LayoutParams, no margins are set.
        val marginLayoutParams = (layoutParams as? RecyclerView.LayoutParams)
        if (marginLayoutParams != null) {
            // Two-column grid: even items sit on the left, the first row gets no top margin
            val index = position - firstItemPosition
            val leftRight = index % 2 == 0
            val topBottom = index < 2
            marginLayoutParams.setMargins(if (leftRight) space10dp else space2dp, if (topBottom) 0 else space4dp, if (leftRight) space2dp else space10dp, 0)
        }
        // Margins are set before this return, so a group with no product still keeps its grid
        // spacing.
        val productModel = data?.cms_product_res_list?.firstOrNull() ?: return
        val ivProduct: ProductImageView = helper.getView(R.id.iv_product_img)
        val tvProductName: TextView = helper.getView(library.liuyh.com.lelibrary.R.id.tv_product_name)
        val tvProductPrice: TextView = helper.getView(R.id.tv_product_price)
        ivProduct.setImageUrl(productModel.sale_image_url)
        ImageHelper.with(mContext).load(productModel.url, R.drawable.seat_goods231x231).into(ivProduct.getImageView())
        tvProductName.text = productModel.name
        tvProductPrice.text = PriceUtils.trans2Span(PriceUtils.getPrice(productModel.price), 12, 17, 12)
    }

    override fun onClick(helper: BaseViewHolder?, data: HomePageGroupModel?, position: Int) {
        // Returns without acting when the group has no product, as convert does.
        val bean = data?.cms_product_res_list?.firstOrNull() ?: return
        AppTrackUtils.saveFrom("专题页", null, null)
        ProductDetailActivity.invokeActivity(mContext, bean.sku, SensorsOriginVo("首页", "", ""))
    }

    override fun layout(): Int {
        return R.layout.adapter_model_product_pager_item
    }
}
