/*
 * Binds one home-page group into a four-slot image-and-text grid of left1, left2, right1 and
 * right2, filled from the first four entries of topic_modular_public_infos in that order. Each
 * slot gets its trimmed title and subtitle, optional colors and image. A click on a slot opens
 * url1 in WebViewActivity, calls trackClick with the slot index, and notifies the Sensors tracker.
 * The whole method has the same shape as the three-slot adapter, differing only in the slot count
 * and the early return.
 */
package com.dorvino.pelvavik.ui.fragment.homepage.homemodel

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dorvino.pelvavik.comm.utils.ColorUtils
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.ui.activity.WebViewActivity
import com.dorvino.pelvavik.ui.adapter.model.BaseHomeItemProvider
import com.dalsaza.libs.core.comm.utils.ViewHolder
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.comm.utils.LeBaseViewHolder
import com.pelvavik.library.le_library.model.HomePageGroupModel
import com.pelvavik.library.le_library.model.ImageTextVo
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class ImageText4ModelAdapter : BaseHomeItemProvider<LeBaseViewHolder>() {
    override fun viewType(): Int = "53".toInt()

    override fun layout(): Int = R.layout.adapter_image_text_4_layout

    override fun convert(helper: LeBaseViewHolder, data: HomePageGroupModel, position: Int) {
        super.convert(helper, data, position)

        val viewArray: Array<View> = arrayOf(
            helper.getView(R.id.left1),
            helper.getView(R.id.left2),
            helper.getView(R.id.right1),
            helper.getView(R.id.right2)
        )

        // A null list counts as size 0, so any list with fewer than four entries leaves only the
        // base binding in place. A fifth or later entry is never shown.
        if (data.topic_modular_public_infos?.size ?: 0 < 4)
            return

        var index = 0
        for (view in viewArray) {
            // A null entry skips its slot, but index still increments so the later views stay
            // paired with their own list positions.
            val vo: ImageTextVo? = data.topic_modular_public_infos?.get(index)
            if (vo != null) {
                // This copy freezes the slot's index for the click lambda; the captured var would
                // read 4 after the loop.
                val currentIndex = index
                view.setOnClickListener { view ->
                    WebViewActivity.pushBusUrl(mContext, vo.url1)
                    trackClick(data, currentIndex, vo.url1)
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }

                val textTitleView = ViewHolder.get<TextView>(view, R.id.text_title)
                val textContentView = ViewHolder.get<TextView>(view, R.id.text_content)
                val imageView = ViewHolder.get<ImageView>(view, R.id.image)

                // Trimming removes leading and trailing characters at or below a space.
                textTitleView.text = vo.m_title?.trim { it <= ' ' }
                // When checkColor rejects m_color, the title keeps its existing color instead of
                // being reset.
                if (ColorUtils.checkColor(vo.m_color)) {
                    textTitleView.setTextColor(Color.parseColor(vo.m_color))
                }

                textContentView.text = vo.s_title?.trim { it <= ' ' }
                if (ColorUtils.checkColor(vo.s_color)) {
                    textContentView.setTextColor(Color.parseColor(vo.s_color))
                }
                ImageHelper.with(mContext).load(vo.image_url, R.drawable.seat_goods231x231).into(imageView)
            }
            index += 1
        }
    }
}
