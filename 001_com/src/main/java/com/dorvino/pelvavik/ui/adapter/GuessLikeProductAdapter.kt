/*
 * Binds a home-page "guess you like" list where each row is either a product or an ad. convert
 * checks each item's runtime type, shows the matching sub-layout and fills it. Product rows load
 * images with Glide and show up to two promotion tags. They also set two click targets: a
 * similar-product screen, fed by toProduct, and the product detail page, which gets tracking data.
 * Ad rows load three images through ImageHelper and open the ad link. setCategoryTitle and
 * setTrackTag store values on the adapter that later binds and clicks can use.
 */
package com.dorvino.pelvavik.ui.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.ui.activity.WebViewActivity
import com.dorvino.pelvavik.ui.activity.product.ProductDetailActivity
import com.dorvino.pelvavik.ui.activity.product.ProductResembleActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils
import com.pelvavik.library.le_library.comm.collection.SensorsOriginVo
import com.pelvavik.library.le_library.comm.grand.utils.GrandUtil
import com.pelvavik.library.le_library.comm.helper.GlideRoundTransform
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.comm.helper.ProductItemHelper
import com.pelvavik.library.le_library.comm.utils.PriceUtils
import com.pelvavik.library.le_library.comm.utils.TestABUtil
import com.pelvavik.library.le_library.model.GuessLikeAdVo
import com.pelvavik.library.le_library.model.HomePageModelProductVo
import com.pelvavik.library.le_library.model.ProductBaseVo

import org.json.JSONArray

class GuessLikeProductAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.adapter_homepage_model_guess_like_item) {

    private var trackTag: String? = null


    /**
     * Empty until setCategoryTitle is called. It is read inside the product click handler, at
     * click time, so a new title applies to the next click without rebinding.
     */
    private var categoryTitle: String = ""

    /**
     * Rebuilds the tag row from scratch on every bind and shows at most the first two strings, so
     * five tags yield two TextViews. With null or empty data it adds one blank INVISIBLE tag
     * instead, which still takes layout space.
     */
    private fun onIntiLabelsLayout(tagLayout: ViewGroup, data: List<String>?) {
        val inflater = LayoutInflater.from(mContext)
        val localTradeTag = inflater.inflate(R.layout.view_store_promotion_tag, null)
        if (data == null || data.isEmpty()) {
            tagLayout.removeAllViews()
            localTradeTag.visibility = View.INVISIBLE
            (localTradeTag as TextView).text = ""
            tagLayout.addView(localTradeTag)
            return
        }

        if (tagLayout.childCount > 0) {
            tagLayout.removeAllViews()
        }
        localTradeTag.visibility = View.VISIBLE
        var counter = 0
        for (item in data) {
            // counter is 0 and then 1 for the first two items, so the loop breaks at the third.
            if (counter > 1) {
                break
            } else {
                val tagView = inflater.inflate(R.layout.view_store_promotion_tag, null) as TextView
                tagView.text = item
                tagLayout.addView(tagView)
            }
            counter++
        }


    }

    /**
     * An item that is neither type matches no branch, so the row keeps whatever it showed when
     * last bound.
     */
    override fun convert(helper: BaseViewHolder, item: Any?) {
        if (item is HomePageModelProductVo) {
            // setGone shows the view when passed true and sets it GONE when passed false, so only
            // the product layout is visible here; the ad branch does the reverse.
            helper.setGone(R.id.rl_ad_layout, false)
            helper.setGone(R.id.ll_product_layout, true)
            val mIconServiceIV = helper.getView<ImageView>(R.id.iv_icon)
            val mPromotionImageIV = helper.getView<ImageView>(R.id.iv_promotion_image)
            val mNameTV = helper.getView<TextView>(R.id.tv_name)
            val mPriceTV = helper.getView<TextView>(R.id.tv_price)
            val mFindButtonTV = helper.getView<TextView>(R.id.find_button)
            ProductItemHelper.setPriceWithVisibility(helper.getView<TextView>(R.id.tv_vip_price), item.vip_price, View.INVISIBLE)
            mNameTV.text = item.prod_title
            // When sale_price is empty the text is cleared, so a recycled row does not keep the
            // previous product's price.
            if (!TextUtils.isEmpty(item.sale_price))
                mPriceTV.text = PriceUtils.trans2Span(PriceUtils.getPrice(item.sale_price), 12, 14, 12)
            else
                mPriceTV.text = ""
            val mTagLayout = helper.getView<ViewGroup>(R.id.view_tag_layout)
            onIntiLabelsLayout(mTagLayout, item.award_short_tag)

            mFindButtonTV.setVisibility(View.VISIBLE)
            Glide.with(mContext).load(item.image).placeholder(R.drawable.seat_goods231x231).centerCrop().transform(GlideRoundTransform(mContext, 8, GlideRoundTransform.CornerType.TOP)).into(mIconServiceIV)
            // Without a sale image the overlay is hidden, so a recycled row does not show the
            // previous product's promotion image.
            if (TextUtils.isEmpty(item.sale_image_url)) {
                mPromotionImageIV.setVisibility(View.GONE)
            } else {
                mPromotionImageIV.setVisibility(View.VISIBLE)
                Glide.with(mContext).load(item.sale_image_url).placeholder(R.drawable.seat_goods231x231).centerCrop().transform(GlideRoundTransform(mContext, 8, GlideRoundTransform.CornerType.TOP)).into(mPromotionImageIV)
            }
            //立即找同款
            mFindButtonTV.setOnClickListener {
                ProductResembleActivity.push(mContext, toProduct(item))
            }
            //向我推荐  产品的点击事件
            val mItemClickListener = View.OnClickListener {
                var sensorsVo = SensorsOriginVo()
                sensorsVo.fromTag = categoryTitle
                sensorsVo.fromModule = "个性化推荐"
                sensorsVo.fromTag = "首页猜你喜欢"
                val jsonArray = JSONArray()
                jsonArray.put(item.sku)
                TestABUtil.getRequestMayLikeTestAb(mContext)
                AppTrackUtils.saveFrom("推荐", null, null)

                // The recommendation report goes out only when the item has a request_id. The
                // detail page opens either way and gets whatever request_id holds, even empty or
                // null.
                if (!TextUtils.isEmpty(item.request_id)) {
                    GrandUtil.requestRecommend(mContext, item.sku, "android_cnxh", item.request_id)
                }
                sensorsVo.sceneType = "android_cnxh"
                sensorsVo.requestId = item.request_id
                ProductDetailActivity.invokeActivity(mContext, item.sku, sensorsVo)
            }
            helper.itemView.setOnClickListener(mItemClickListener)

        } else if (item is GuessLikeAdVo) {
            // These two ids come from the busmodule R class, not the app's own R like the other
            // views in this row.
            helper.getView<TextView>(com.dorvino.pelvavik.busmodule.R.id.tv_title).text = item.title
            helper.getView<TextView>(com.dorvino.pelvavik.busmodule.R.id.tv_content).text = item.describe
            helper.setGone(R.id.rl_ad_layout, true)
            helper.setGone(R.id.ll_product_layout, false)


            val aIV = helper.getView<ImageView>(R.id.iv_ad)


            ImageHelper.with(mContext).load(item.advertisement_image_url, R.drawable.bg_transparent_place_holder).into(aIV);

            // The click opens the ad link and then records an ad click tagged with fixed page and
            // slot labels.
            helper.itemView.setOnClickListener {
                WebViewActivity.pushBusUrl(mContext, item.advertisement_link)
                AppTrackUtils.trackAdClick(mContext, item.title, item.advertisement_link, "首页", "推荐位")

            }
            // The two arrays are paired by index: urlIndex goes 0 then 1, so iv_image1 gets
            // sku_main_image1 and iv_image2 gets sku_main_image2.
            var imgesId = arrayOf(R.id.iv_image1, R.id.iv_image2)
            var urls = arrayOf(item.sku_main_image1, item.sku_main_image2)
            var urlIndex = 0
            for (id in imgesId) {

                val iv = helper.getView<ImageView>(id)

                ImageHelper.with(mContext).load(urls[urlIndex++], R.drawable.bg_transparent_place_holder).into(iv)
            }


        }
    }

    fun setCategoryTitle(title: String) {
        this.categoryTitle = title
    }

    fun setTrackTag(trackTag: String?) {
        this.trackTag = trackTag
    }

    /** 转换成普通产品Bean */
    fun toProduct(homePageModelProductVo: HomePageModelProductVo): ProductBaseVo {
        // Only sku, image, title and sale price are copied; every other field keeps
        // ProductBaseVo's defaults.
        val productBaseVo = ProductBaseVo()
        productBaseVo.sku = homePageModelProductVo.sku
        productBaseVo.image = homePageModelProductVo.image
        productBaseVo.prod_title = homePageModelProductVo.prod_title
        productBaseVo.sale_price = homePageModelProductVo.sale_price
        return productBaseVo
    }
}
