/*
 * Binds a home-page section header row under the section view type. For each HomePageGroupModel it
 * fills a main title and an optional vice title. Each title is colored from the model's color
 * string, or from a theme color when that string is absent.
 */
package com.dorvino.pelvavik.ui.fragment.homepage.homemodel

import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.dorvino.pelvavik.R
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.dalsaza.libs.core.comm.utils.ObjectUtils
import com.dalsaza.libs.core.comm.utils.ViewUtil
import com.pelvavik.library.le_library.comm.utils.LeBaseViewHolder
import com.pelvavik.library.le_library.config.HomePageModelType
import com.pelvavik.library.le_library.model.HomePageGroupModel

class NewHomePageSectionAdapter : BaseItemProvider<HomePageGroupModel, LeBaseViewHolder>() {

    override fun viewType(): Int {
        return HomePageModelType.MODEL_HOMEPAGE_SECTION.toInt()
    }

    override fun layout(): Int {
        return R.layout.adapter_homepage_model_section_item
    }

    override fun convert(helper: LeBaseViewHolder, item: HomePageGroupModel, position: Int) {
        val tvMainTitle = helper.getView<TextView>(R.id.tv_section)
        val tvViceTitle = helper.getView<TextView>(R.id.tv_section_section)
        tvMainTitle.text = item.main_title
        // Color.parseColor throws IllegalArgumentException when main_title_color is present but
        // not in a format it accepts, such as "#RRGGBB"; an absent value falls back to
        // le_color_text_accent.
        tvMainTitle.setTextColor(
            if (ObjectUtils.isNotNull(item.main_title_color)) Color.parseColor(item.main_title_color) else mContext.resources.getColor(
                R.color.le_color_text_accent
            )
        )
        tvViceTitle.text = item.vice_title
        // Visibility is set on every bind, so a recycled row that showed a vice title hides it
        // again when the new item has none.
        ViewUtil.setViewVisibility(if (ObjectUtils.isNull(item.vice_title)) View.GONE else View.VISIBLE, tvViceTitle)
        tvViceTitle.setTextColor(
            if (ObjectUtils.isNotNull(item.vice_title_color)) Color.parseColor(item.vice_title_color) else mContext.resources.getColor(
                R.color.le_color_text_tertiary
            )
        )
    }
}
