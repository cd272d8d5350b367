/*
 * Binds two-product rows of a recommendation list. Each list item is a List of ProductBaseVo, and
 * convert passes it, with the adapter's show-button flag and the subclass's sceneFrom, to the
 * shared companion fillProductData, which other callers can also use on any view that holds the
 * two product slots. fillProductData sizes each slot's image area as a square and fills in images,
 * prices and labels. It also wires the resemble button and the detail-page click, which carries
 * tracking data. The image size lives in the companion, so it is computed once and shared by every
 * instance.
 */
package com.pelvavik.library.le_library.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalsaza.libs.core.comm.utils.DeviceUtil
import com.dalsaza.libs.core.comm.utils.ViewHolder
import com.dalsaza.libs.core.comm.utils.ViewUtil
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils
import com.pelvavik.library.le_library.comm.collection.SensorsOriginVo
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.comm.helper.ProductItemHelper
import com.pelvavik.library.le_library.comm.utils.PriceUtils
import com.pelvavik.library.le_library.comm.utils.ProductRecommendTrackUtil
import com.pelvavik.library.le_library.model.ProductBaseVo
import com.pelvavik.library.le_library.service.BaseService
import com.pelvavik.library.le_library.service.ProductServiceImpl
import library.liuyh.com.lelibrary.R

/**
 * 猜你喜欢商品适配器，每行展示两个商品
 */
abstract class ProductRecommendRecyclerAdapter : BaseQuickAdapter<@JvmSuppressWildcards List<ProductBaseVo>, BaseViewHolder> {

    /**
     * Read at each bind, so a change made through isShowResembleButton only reaches rows bound
     * after it.
     */
    private var isShowButton = true

    constructor() : super(R.layout.adapter_homepage_model_guess_like_product_item)

    fun isShowResembleButton(isShow: Boolean) {
        isShowButton = isShow
    }

    override fun convert(helper: BaseViewHolder, item: List<@JvmSuppressWildcards ProductBaseVo>?) {
        // A null row draws nothing and leaves the views as the previous bind left them.
        if (item == null)
            return

        fillProductData(mContext, helper.itemView, isShowButton, item, sceneFrom)
    }

    /**
     * Passed to fillProductData as its type, which becomes both the tracking module name and the
     * tag name when a product is clicked.
     */
    abstract val sceneFrom: String

    companion object {
        val MAX_TAG_COUNT = 5

        /**
         * Cached edge length in pixels of the square product image; 0 means it has not been
         * measured yet.
         */
        var imageHeight: Int = 0

        /**
         * Java-callable overload that always shows the resemble button.
         */
        @JvmStatic
        fun fillProductData(context: Context, convertView: View?, products: List<ProductBaseVo>, type: String) {
            fillProductData(context, convertView, true, products, type)
        }

        fun fillProductData(context: Context, convertView: View?, isShow: Boolean,
                            products: List<ProductBaseVo>, type: String) {

            // Half of the window width minus 12dp. For example, a 1080px-wide window at density 3
            // gives (1080 - 36) / 2 = 522px per side. It is computed only on the first call.
            if (imageHeight == 0) {
                imageHeight = (DeviceUtil.getWindowWidth(context) - ViewUtil.dip2px(context, 12f)) / 2

            }

            // Counts the products used so far. It advances only when a slot is filled, so a row
            // with one product fills the left slot and sends the right slot to the else branch.
            var index = 0
            // 最多展示俩个商品
            for (i in intArrayOf(R.id.view_left_product, R.id.view_right_product)) {
                val view = ViewHolder.get<View>(convertView, i)
                if (index < products.size) {
                    ViewUtil.setViewVisibility(View.VISIBLE, view)
                    val icon = ViewHolder.get<ImageView>(view, R.id.iv_icon)
                    val adView = ViewHolder.get<ImageView>(view, R.id.iv_ad)
                    val name = ViewHolder.get<TextView>(view, R.id.tv_name)
                    val price = ViewHolder.get<TextView>(view, R.id.tv_price)
                    val oldPrice = ViewHolder.get<TextView>(view, R.id.tv_community_price)
                    val tag = ViewHolder.get<View>(view, R.id.tv_tag)
                    val findButton = ViewHolder.get<TextView>(view, R.id.find_button)
                    val tagListViewGroup = ViewHolder.get<ViewGroup>(view, R.id.tag_list)
                    val rlImageLayout = ViewHolder.get<ViewGroup>(view, R.id.rl_image_layout)
                    val productVo = products[index++]
                    // Using the same value for width and height keeps the image area square.
                    rlImageLayout.layoutParams = LinearLayout.LayoutParams(
                            imageHeight, imageHeight)
                    ImageHelper.with(context.applicationContext).load(productVo.image, R.drawable.seat_goods231x231).into(icon)
                    ImageHelper.with(context.applicationContext).load(productVo.sale_image_url, 0).into(adView)
                    ViewUtil.setViewVisibility(if (isShow) View.VISIBLE else View.GONE, findButton)

                    // Listeners are set again on every bind, so a recycled view always acts on the
                    // product it currently shows.
                    findButton.setOnClickListener {
                        BaseService.get(ProductServiceImpl::class.java)
                                .jumpProduceResembleActivity(context, productVo)
                    }

                    val vipTv = ViewHolder.get<TextView>(view, R.id.tv_vip_price)
                    ProductItemHelper.setPriceWithVisibility(vipTv,
                            productVo.vip_price)
                    ProductItemHelper.onInitLabelsLayoutWithVisibility(tagListViewGroup,
                            productVo.award_short_tag)
                    name.text = productVo.prod_title
                    price.text = PriceUtils.shoppingCartSizeSpan(PriceUtils.getPrice(productVo.sale_price))
                    // A null community price becomes an empty string before it reaches
                    // setPriceWithVisibility.
                    ProductItemHelper.setPriceWithVisibility(oldPrice, (productVo.community_price ?: "").toString())
                    ViewUtil.setViewVisibility(View.GONE, tag)
                    view.setOnClickListener {
                        // The origin is saved before the detail page opens. fromModule and fromTag
                        // both get the track name mapped from type, and run passes the built
                        // SensorsOriginVo as this, together with the product sku.
                        AppTrackUtils.saveFrom("推荐", null, null)
                        SensorsOriginVo().apply {
                            fromModule = ProductRecommendTrackUtil.recommendType2TrackName(type)
                            fromTag = ProductRecommendTrackUtil.recommendType2TrackName(type)
                        }.run {
                            BaseService.get(ProductServiceImpl::class.java)
                                    .pushProductDetailActivity(context, productVo.sku, this);
                        }
                    }
                } else {
                    // INVISIBLE rather than GONE keeps the empty slot's space in the layout.
                    ViewUtil.setViewVisibility(View.INVISIBLE, view)
                }
            }
        }
    }

}
