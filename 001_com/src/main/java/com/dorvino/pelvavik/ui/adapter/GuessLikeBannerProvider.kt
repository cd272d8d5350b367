/*
 * Binds the carousel row of the guess-like list. When the adapter reaches a SignBannerResponse
 * item, convert fills an XBanner from its carousel_list, opens a web page when a slide is tapped
 * and loads each slide's picture. Only slides that are BannerInfoVo respond to taps or get an
 * image.
 */
package com.dorvino.pelvavik.ui.adapter

import android.view.View
import android.widget.ImageView
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.utils.SensorsUtils
import com.dorvino.pelvavik.ui.activity.WebViewActivity
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.pelvavik.library.le_library.comm.collection.SensorsOriginVo
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.model.response.BannerInfoVo
import com.pelvavik.library.le_library.model.response.SignBannerResponse
import com.stx.xhb.xbanner.XBanner

class GuessLikeBannerProvider : BaseItemProvider<SignBannerResponse, BaseViewHolder> {
    val trackTag: String?
    val categoryTitle: String?

    constructor(trackTag: String? = null, categoryTitle: String? = null) {
        this.trackTag = trackTag
        this.categoryTitle = categoryTitle
    }

    override fun viewType(): Int {
        return TYPE_LIKE_BANNER
    }

    override fun layout(): Int {
        return R.layout.adapter_guess_like_banner
    }

    override fun convert(helper: BaseViewHolder?, data: SignBannerResponse?, position: Int) {
        val cbBanner = helper?.getView<XBanner>(R.id.view_cb_banner)
        // Slides are set only while the banner holds none, so a rebound view keeps its first
        // slides: realCount 0 loads the list, and realCount 3 skips it. A null response or list
        // gives an empty list.
        if (cbBanner != null && cbBanner.realCount == 0) {
            cbBanner.setBannerData(data?.carousel_list?: ArrayList())
        }

        cbBanner?.setOnItemClickListener { banner: XBanner, model: Any, view: View, position: Int ->
            if (model is BannerInfoVo) {
                // The tracking origin pairs fixed page and position labels with the slide's
                // activity_name, and SensorsUtils.dealUrl merges it into the slide url before the
                // page opens.
                var sensorsOriginVo = SensorsOriginVo("首页", model.activity_name, "图片-轮播图")
                WebViewActivity.pushBusUrl(mContext, SensorsUtils.dealUrl(model.url, sensorsOriginVo))
            }
        }

        cbBanner?.loadImage { banner: XBanner, model: Any, view: View, position: Int ->
            if (model is BannerInfoVo) {
                ImageHelper.with(mContext)
                        .centerCrop(false)
                        .load(model.image, R.drawable.bg_logo_place_holder)
                        .into(view as ImageView)
            }
        }
    }



}
