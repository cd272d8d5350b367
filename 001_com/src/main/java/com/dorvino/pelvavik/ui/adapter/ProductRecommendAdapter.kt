/*
 * Binds rows of a paged list in which each item is itself a list of products, shown as a left card
 * and a right card. onViewCreate inflates the row layout. onViewAttach passes the row's products,
 * the subclass's scene string and the resemble-button flag to the shared fillProductData. That
 * method fills each card's image, tags, name and prices and sets click handlers that send a
 * tracking event and open product pages. The square image side is cached in the companion's
 * imageHeight on first use and shared by every instance.
 */
package com.dorvino.pelvavik.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.dalsaza.libs.core.comm.utils.DeviceUtil
import com.dalsaza.libs.core.comm.utils.ViewHolder
import com.dalsaza.libs.core.comm.utils.ViewUtil
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter
import com.pelvavik.library.le_library.comm.collection.SensorsOriginVo
import com.pelvavik.library.le_library.comm.collection.trackRecommend
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.comm.utils.PriceUtils
import com.pelvavik.library.le_library.comm.utils.ProductRecommendTrackUtil
import com.pelvavik.library.le_library.comm.utils.SvipPriceUtils
import com.pelvavik.library.le_library.model.ProductBaseVo
import com.pelvavik.library.le_library.service.BaseService
import com.pelvavik.library.le_library.service.ProductServiceImpl

import org.json.JSONArray

import library.liuyh.com.lelibrary.R

abstract class ProductRecommendAdapter(context: Context) :
    BasePagingFrameAdapter<MutableList<ProductBaseVo>>(context) {
    companion object {
        val MAX_TAG_COUNT = 5

        /**
         * 填充商品卡片的数据
         *
         * 显示相似商品按钮
         */
        @JvmStatic
        fun fillProductData(context: Context, convertView: View?, products: MutableList<ProductBaseVo>, type: String) {
            // Shorthand for the five-argument overload with the resemble button shown.
            fillProductData(context,convertView,true,products,type)
        }

        /**
         * 填充商品卡片的数据
         *
         * @param isShow 是否显示相似商品按钮
         */
        fun fillProductData(context: Context, convertView: View?,isShow:Boolean, products: MutableList<ProductBaseVo>, type:String) {
            // Computed only while still 0: the window width minus 12dp, halved. For example, a
            // 1080px window at density 3 gives (1080 - 36) / 2 = 522px. Once nonzero, it is not
            // recomputed here, even if the window width changes.
            if (imageHeight == 0) {
                imageHeight =
                        (DeviceUtil.getWindowWidth(context) - ViewUtil.dip2px(context, 12F)) / 2
            }
            // j indexes products in step with the card ids. The left card takes products[0] and
            // the right card takes products[1], so entries past index 1 are never shown.
            var j = 0
            for (id in  intArrayOf(R.id.view_left_product, R.id.view_right_product)) {
                val productLayout = ViewHolder.get<View>(convertView, id)
                if (j < products.size) {
                    ViewUtil.setViewVisibility(View.VISIBLE, productLayout)
                    val productIv = ViewHolder.get<ImageView>(productLayout, R.id.iv_icon)
                    val productNameTv = ViewHolder.get<TextView>(productLayout, R.id.tv_name)
                    val productPriceTv = ViewHolder.get<TextView>(productLayout, R.id.tv_price)
                    val tvTag = ViewHolder.get<View>(productLayout, R.id.tv_tag)
                    val tvFind = ViewHolder.get<TextView>(productLayout, R.id.find_button)
                    val hollowTagList = ViewHolder.get<ViewGroup>(productLayout, R.id.tag_list)
                    val imageLayout = ViewHolder.get<ViewGroup>(productLayout, R.id.rl_image_layout)

                    val product = products[j]
                    // Layout params are replaced on every bind to give a square image area of
                    // imageHeight by imageHeight.
                    imageLayout.layoutParams = LinearLayout.LayoutParams(imageHeight, imageHeight)
                    /** 填充标签  */
                    // The tag container is cleared on every bind, so a recycled view keeps no
                    // tags of the previous item when this one has a null or empty list.
                    hollowTagList.removeAllViews()
                    // Null and empty tag lists both leave the cleared container empty. Otherwise
                    // one freshly inflated red tag view is added per string.
                    if (product.promotion_tag != null) {
                        if (product.promotion_tag.size > 0) {
                            for (tag in product.promotion_tag) {
                                val hollowTag =
                                        View.inflate(context, R.layout.view_hollow_red_tag, null) as TextView
                                hollowTag.text = tag
                                hollowTagList.addView(hollowTag)
                            }
                        }

                    }
                    ImageHelper.with(context.applicationContext)
                            .load(product.image, R.drawable.seat_goods231x231)
                            .into(productIv)

                    // Only visibility depends on isShow. The click listener is set either way and
                    // opens the resemble-product page for this card's product.
                    ViewUtil.setViewVisibility(if (isShow) View.VISIBLE else View.GONE, tvFind)
                    tvFind.setOnClickListener {
                        BaseService.get(ProductServiceImpl::class.java).jumpProduceResembleActivity(context, product)
                    }
                    // VIP价格标签展示
                    SvipPriceUtils.setPrice(product.vip_price, ViewHolder.get(productLayout, R.id.ll_price_layout))
                    productNameTv.text = product.prod_title

                    // The sale price is formatted first, then wrapped in a sized span for display.
                    var price = PriceUtils.getPrice(product.sale_price)
                    productPriceTv.text = PriceUtils.shoppingCartSizeSpan(price)

                    // The tag view is always hidden in this binding, whatever the product holds.
                    ViewUtil.setViewVisibility(View.GONE, tvTag)
                    // A card click first sends a "recClick" tracking event with a one-element JSON
                    // array holding the product's sku. It then opens the detail page, passing a
                    // SensorsOriginVo whose fromTag is the same track name derived from type.
                    productLayout.setOnClickListener {
                        val skuArray = JSONArray().apply {
                            put(product.sku)
                        }
                        trackRecommend(
                                context,
                                "recClick",
                                ProductRecommendTrackUtil.recommendType2TrackName(
                                        type
                                ),
                                skuArray,
                                "达观"
                        )
                        val sensorVo = SensorsOriginVo().apply {
                            fromModule = "个性化推荐"
                            fromTag = ProductRecommendTrackUtil.recommendType2TrackName(
                                    type
                            )
                        }
                        BaseService.get(ProductServiceImpl::class.java).pushProductDetailActivity(context, product.sku, sensorVo)
                    }
                } else {
                    // INVISIBLE rather than GONE keeps the empty card's space, so the left card
                    // keeps its half-width when a row has only one product.
                    ViewUtil.setViewVisibility(View.INVISIBLE, productLayout);
                }
                j++
            }
        }

        // 商品图片边长，首次使用时按屏幕宽度计算
        var imageHeight = 0
    }

    /**
     * With a null parent, the layout root's own layout attributes are not applied, and the view is
     * not attached here.
     */
    override fun onViewCreate(position: Int, inflater: LayoutInflater, parent: ViewGroup?): View {
        var view = inflater.inflate(
                R.layout.adapter_homepage_model_guess_like_product_item,
                null,
                false
        )
        return view
    }

    override fun onViewAttach(position: Int, item: MutableList<ProductBaseVo>, convertView: View?) {
        // The current isShowButton is read on each bind, so changing it affects rows from their
        // next bind onward.
        fillProductData(context, convertView,isShowButton, item, getSceneFrom())
    }

    /**
     * Defaults to showing the resemble button and is changed only through isShowResembleButton.
     */
    private var isShowButton = true

    fun isShowResembleButton(isShow: Boolean) {
        isShowButton = isShow
    }

    /**
     * The subclass supplies the recommendation scene string, which becomes the type used for
     * tracking names.
     */
    abstract fun getSceneFrom(): String
}
