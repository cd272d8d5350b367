/*
 * Binds one home-page group into a three-slot image-and-text row. After the base binding runs,
 * convert takes the first three entries of topic_modular_public_infos in order and fills the left,
 * middle and right layouts. For each slot it sets the trimmed title and subtitle, their optional
 * colors and the image. A click on a slot opens the entry's url1 through WebViewActivity, reports
 * the click through trackClick with the slot's index, and notifies the Sensors tracker.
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

class ImageText3ModelAdapter : BaseHomeItemProvider<LeBaseViewHolder>() {
    override fun viewType(): Int = "52".toInt()

    override fun layout(): Int = R.layout.adapter_image_text_3_layout

    override fun convert(helper: LeBaseViewHolder, data: HomePageGroupModel, position: Int) {
        super.convert(helper, data, position)

        val viewArray: Array<View> = arrayOf(
            helper.getView(R.id.left_layout),
            helper.getView(R.id.middle_layout),
            helper.getView(R.id.right_layout)
        )

        // The elvis operator binds before >=, so a null list counts as size 0 and the row gets
        // only the base binding. Entries after the third are ignored.
        if (data.topic_modular_public_infos?.size ?: 0 >= 3) {
            var index = 0
            for (view in viewArray) {
                // A null entry leaves its slot untouched, with no new listener or text. Index
                // still advances, so the next slot keeps its position.
                val vo: ImageTextVo? = data.topic_modular_public_infos?.get(index)
                if (vo != null) {
                    // This copy is needed because the lambda would otherwise capture the mutable
                    // index and report 3 for every slot after the loop ends.
                    val currentIndex = index
                    view.setOnClickListener { view ->
                        WebViewActivity.pushBusUrl(mContext, vo.url1)
                        trackClick(data, currentIndex, vo.url1)
                        SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    }

                    val textTitleView = ViewHolder.get<TextView>(view, R.id.text_title)
                    val textContentView = ViewHolder.get<TextView>(view, R.id.text_content)
                    val imageView = ViewHolder.get<ImageView>(view, R.id.image)

                    // Trimming drops leading and trailing characters at or below a space. A null
                    // m_title sets the text to null.
                    textTitleView.text = vo.m_title?.trim { it <= ' ' }
                    // The color is applied only when checkColor accepts the string; otherwise the
                    // view keeps whatever text color it already has.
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
}
