/*
 * Renders the headline tips module. After the base corner rounding, it shows the optional head
 * title. It then rebuilds a ViewFlipper with one inflated row per topic_modular_public_infos
 * entry. Each row is styled from that entry's colors and font flags. Clicking a row opens the
 * entry's notice_url and reports a tracked click.
 */
package com.dorvino.pelvavik.ui.adapter.model

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.ViewFlipper
import com.dorvino.pelvavik.comm.utils.ColorUtils
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.ui.activity.WebViewActivity
import com.pelvavik.library.le_library.comm.utils.LeBaseViewHolder
import com.pelvavik.library.le_library.config.HomePageModelType
import com.pelvavik.library.le_library.model.HomePageGroupModel

class TipsModelAdapter : BaseHomeItemProvider<LeBaseViewHolder>() {
    override fun viewType(): Int = HomePageModelType.MODEL_TIP.toInt()

    override fun layout(): Int = R.layout.adapter_model_tips_group

    override fun convert(helper: LeBaseViewHolder, data: HomePageGroupModel, position: Int) {
        super.convert(helper, data, position)
        helper.getView<TextView>(R.id.tv_head_title)?.let {
            it.text = data.head_title
            it.setTextColor(ColorUtils.parseCheckColor(data.head_title_color))
            // The title is hidden when it is null or empty.
            it.visibility = if (TextUtils.isEmpty(data.head_title)) View.GONE else View.VISIBLE
        }

        val flipper = helper.getView<ViewFlipper>(R.id.view_tip)
        // Holders are recycled, so old rows are cleared; otherwise every bind would append more
        // rows.
        flipper.removeAllViews()
        data.topic_modular_public_infos?.forEach {
            // Inflating with a null root means the row's root layout params from XML are not
            // applied.
            val view = LayoutInflater.from(mContext).inflate(R.layout.view_home_tips_layout, null, false)
            val tag = view.findViewById<TextView>(R.id.tv_tag)
            // The color is applied only when checkColor accepts it, which keeps Color.parseColor
            // from seeing bad input; otherwise the layout's default color stays.
            if (ColorUtils.checkColor(it.head_title_color)) {
                tag.setTextColor(Color.parseColor(it.head_title_color))
            }
            tag.text = it.head_title
            // A null font counts as 1; only the value 2 turns on fake bold.
            if (it.head_title_font?:1 == 2) {
                tag.paint.isFakeBoldText = true
            }
            val content = view.findViewById<TextView>(R.id.tv_content)
            if (ColorUtils.checkColor(it.notice_word_color)) {
                content.setTextColor(Color.parseColor(it.notice_word_color))
            }
            if (it.notice_word_font?:1 == 2) {
                content.paint.isFakeBoldText = true
            }
            content.text = it.notice_word
            view.setOnClickListener { v ->
                WebViewActivity.pushBusUrl(mContext, it.notice_url)
                // Every row reports position 0, with its notice URL as the tracked content.
                trackClick(data, 0, it.notice_url)
            }
            flipper.addView(view)
        }

        // Only exactly one entry stops flipping; a null list, an empty list or several entries all
        // start it.
        if (data.topic_modular_public_infos?.size == 1) {
            flipper.stopFlipping()
        } else {
            flipper.startFlipping()
        }
    }
}
