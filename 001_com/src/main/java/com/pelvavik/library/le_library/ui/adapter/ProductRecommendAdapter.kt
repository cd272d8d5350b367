/*
 * Binds a recommendation list in which each adapter item is a list of up to two products, drawn
 * into the left and right cells of one row view. The adapter passes its own exposure log and its
 * scene string from getSceneFrom to the companion binder. The binder sizes the square image, fills
 * title, images and prices, reports exposure once per index and wires click handlers. Calling
 * resetLogList clears that log so the indices are reported again.
 */
package com.pelvavik.library.le_library.ui.adapter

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

abstract class ProductRecommendAdapter(context: Context?) : BasePagingFrameAdapter<List<@JvmSuppressWildcards ProductBaseVo>>(context) {


    /**
     * Passed to the binder as isShow, and controls whether each cell's find_button is shown.
     */
    private var isShowButton = true

    /**
     * 存储本适配器已上报曝光的位置
     */
    private val viewLogList = ArrayList<Int>()


    /**
     * Affects rows bound after the call; rows already drawn keep their button state until they are
     * bound again.
     */
    fun isShowResembleButton(isShow: Boolean) {
        this.isShowButton = isShow

    }

    /**
     * 获取页面来源
     */
    abstract fun getSceneFrom(): String

    /**
     * The view is inflated with a null parent, so it is not attached here; the binder finds both
     * cells through ViewHolder.
     */
    override fun onViewCreate(position: Int, inflater: LayoutInflater, parent: ViewGroup?): View {
        return inflater.inflate(R.layout.adapter_homepage_model_guess_like_product_item, null, false)

    }

    /**
     * Each item is a two-product slice; the row position feeds the 1-based exposure and click
     * index.
     */
    override fun onViewAttach(position: Int, item: List<@JvmSuppressWildcards ProductBaseVo>, convertView: View?) {
        fillProductData(context, convertView, isShowButton, item, getSceneFrom(), position, viewLogList)
    }

    /**
     * 重置已上报曝光的位置记录
     */
    fun resetLogList() {
        viewLogList.clear()
    }

    companion object {

        /**
         * Cached once for all instances and computed on the first bind, so a later change in
         * window width does not update it.
         */
        var imageHeight = 0

        val MAX_TAG_COUNT = 5

        /**
         * Java-facing overload: it shows the find button, uses position 0 and records exposure in
         * the shared companion log.
         */
        @JvmStatic
        fun fillProductData(context: Context, convertView: View?, products: List<ProductBaseVo>, type: String) {
            fillProductData(context, convertView, true, products, type)
        }


        /**
         * 存储已上报曝光的位置
         */
        private val logList = ArrayList<Int>()

        /**
         * The shared companion log is used by every caller of the public overloads, so an index
         * already logged by one list suppresses the same index in another. With the default
         * position 0, the only indices are 1 and 2.
         */
        fun fillProductData(context: Context, convertView: View?, isShow: Boolean,
                            products: List<ProductBaseVo>, type: String, position: Int = 0) {
            fillProductData(context, convertView, isShow, products, type, position, logList)
        }

        private fun fillProductData(context: Context, convertView: View?, isShow: Boolean,
                                    products: List<ProductBaseVo>, type: String, position: Int,
                                    logList: MutableList<Int>) {
            // Window width minus ViewUtil.dip2px(context, 12f), halved; for example, 1080 and 36
            // give 522.
            if (imageHeight == 0) {
                imageHeight = (DeviceUtil.getWindowWidth(context) - ViewUtil.dip2px(context, 12f)) / 2
            }
            // start is 0 for the left cell and 1 for the right cell, and it also indexes into
            // products.
            intArrayOf(R.id.view_left_product, R.id.view_right_product).forEachIndexed { start, it ->
                val curViewItem = ViewHolder.get<View>(convertView, it)
                // With a single product, the right cell becomes INVISIBLE rather than GONE, so it
                // keeps its space and the left cell stays half width.
                if (start < products.size) {
                    ViewUtil.setViewVisibility(View.VISIBLE, curViewItem)
                    val iconView = ViewHolder.get<ImageView>(curViewItem, R.id.iv_icon)
                    val ivAd = ViewHolder.get<ImageView>(curViewItem, R.id.iv_ad)
                    val nameTv = ViewHolder.get<TextView>(curViewItem, R.id.tv_name)
                    val priceTv = ViewHolder.get<TextView>(curViewItem, R.id.tv_price)
                    val subTypePriceView = ViewHolder.get<TextView>(curViewItem, R.id.tv_community_price)
                    val tagLayout = ViewHolder.get<View>(curViewItem, R.id.tv_tag)
                    val resembleButton = ViewHolder.get<TextView>(curViewItem, R.id.find_button)
                    val labelLayout = ViewHolder.get<ViewGroup>(curViewItem, R.id.tag_list)
                    val imageLayout = ViewHolder.get<ViewGroup>(curViewItem, R.id.rl_image_layout)
                    val vo = products[start]
                    // The 1-based index counts two products per row; for example, position 3 with
                    // the right cell (start 1) gives 8. It is reported only while it is absent
                    // from logList.
                    if (!logList.contains(position * 2 + start + 1)) {
                        logList.add(position * 2 + start + 1)
                        AppTrackUtils.trackRecView(context
                                , ProductRecommendTrackUtil.recommendType2TrackName(type), "猜你喜欢", vo.sku, position * 2 + start + 1)
                    }

                    // The image container is a square whose side is the cached imageHeight.
                    imageLayout.layoutParams = LinearLayout.LayoutParams(imageHeight, imageHeight)
                    ImageHelper.with(context.applicationContext).load(vo.image, R.drawable.seat_goods231x231).into(iconView)
                    ImageHelper.with(context.applicationContext).load(vo.sale_image_url, 0).into(ivAd)
                    ViewUtil.setViewVisibility(if (isShow) View.VISIBLE else View.GONE, resembleButton)
                    resembleButton.setOnClickListener({
                        BaseService.get(ProductServiceImpl::class.java)
                                .jumpProduceResembleActivity(context, vo)
                    })
                    ProductItemHelper.setPriceWithVisibility(
                            ViewHolder.get<View>(curViewItem, R.id.tv_vip_price) as TextView, vo.vip_price)
                    ProductItemHelper.onInitLabelsLayoutWithVisibility(labelLayout, vo.award_short_tag)
                    nameTv.text = vo.prod_title
                    priceTv.text = PriceUtils.shoppingCartSizeSpan(PriceUtils.getPrice(vo.sale_price))
                    // A null community_price is turned into an empty string before it is passed
                    // on.
                    ProductItemHelper.setPriceWithVisibility(subTypePriceView, (vo.community_price ?: "").toString())
                    ViewUtil.setViewVisibility(View.GONE, tagLayout)
                    // A click reports the same 1-based index as the exposure, sets fromModule and
                    // fromTag to the same track name, and then opens the detail page by sku.
                    curViewItem.setOnClickListener({
                        AppTrackUtils.trackRecClick(context, ProductRecommendTrackUtil.recommendType2TrackName(type), "猜你喜欢", vo.sku, position * 2 + 1 + start)
                        val origin = SensorsOriginVo()
                        origin.fromModule = ProductRecommendTrackUtil.recommendType2TrackName(type)
                        origin.fromTag = ProductRecommendTrackUtil.recommendType2TrackName(type)
                        BaseService.get(ProductServiceImpl::class.java).pushProductDetailActivity(context, vo.sku, origin)
                    })
                } else {
                    // The hidden cell keeps its old listeners and content until it is bound again.
                    ViewUtil.setViewVisibility(View.INVISIBLE, curViewItem)
                }
            }
        }
    }


}
