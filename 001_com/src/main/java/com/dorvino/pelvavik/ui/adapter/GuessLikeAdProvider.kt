/*
 * Supplies the advertisement row type for a multi-type list. It shows an ad's title, description,
 * banner and two product thumbnails. Tapping the "more" area opens the ad link in a web view and
 * records an ad-click event.
 */
package com.dorvino.pelvavik.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dorvino.pelvavik.busmodule.R
import com.dorvino.pelvavik.ui.activity.WebViewActivity
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.model.GuessLikeAdVo

class GuessLikeAdProvider(val trackTag: String?=null, val categoryTitle:String?=null) : BaseItemProvider<GuessLikeAdVo, BaseViewHolder>() {

    /**provider 的id*/

    override fun viewType(): Int {
        // The adapter chooses the provider for a row by this type, so the value must not clash
        // with other providers registered on the same adapter.
        return 1
    }

    /**布局layoutId*/
    override fun layout():Int {
        return com.dorvino.pelvavik.R.layout.adapter_guess_like_ad_item
    }

    override fun convert(helper: BaseViewHolder?, data: GuessLikeAdVo?, position: Int) {
        helper?.run {
            // With null data nothing is bound, so a recycled row keeps whatever it showed before.
            if(data!=null){
                getView<TextView>(R.id.tv_title).setText(data.title)
                getView<TextView>(R.id.tv_content).setText(data.describe)

                val view = getView<ImageView>(com.dorvino.pelvavik.R.id.iv_ad)
                ImageHelper.with(mContext)
                    .load(data.advertisement_image_url, com.dorvino.pelvavik.R.drawable.bg_transparent_place_holder)
                    .into(view)
                // The click event is tracked with fixed labels for the home page and the
                // recommendation slot, plus the ad's title and link.
                setOnClickListener(R.id.ll_more, View.OnClickListener {
                    WebViewActivity.pushBusUrl(mContext,data.advertisement_link)
                    AppTrackUtils.trackAdClick(mContext, data.title, data.advertisement_link, "首页", "推荐位")
                })

               // The order of view ids matches the image index: index 0 loads sku_main_image1 and
               // index 1 loads sku_main_image2.
               val integers = intArrayOf(com.dorvino.pelvavik.R.id.iv_image1, com.dorvino.pelvavik.R.id.iv_image2)


                integers.forEachIndexed { index, i ->
                    val imageView = getView<ImageView>(i)
                        ImageHelper.with(mContext)
                            .load(if (index==0) data.sku_main_image1 else data.sku_main_image2, com.dorvino.pelvavik.R.drawable.bg_transparent_place_holder)
                            .into(imageView)
                }

            }


        }
    }
}
