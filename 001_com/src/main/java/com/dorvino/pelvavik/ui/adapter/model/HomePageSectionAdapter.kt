/*
 * Renders a home-page section header with a main title and an optional subtitle, bound from one
 * HomePageGroupModel per row. Each title uses the server-supplied color when one is present and
 * otherwise a theme color resource. getGroupModelID ties this adapter to section rows.
 */
package com.dorvino.pelvavik.ui.adapter.model

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.dorvino.pelvavik.R
import com.dalsaza.libs.core.comm.utils.ObjectUtils
import com.dalsaza.libs.core.comm.utils.ViewHolder
import com.dalsaza.libs.core.comm.utils.ViewUtil
import com.pelvavik.library.le_library.config.HomePageModelType
import com.pelvavik.library.le_library.model.HomePageGroupModel

class HomePageSectionAdapter : BaseHomePageModelAdapter() {
    override fun getGroupModelID(): String {
        return HomePageModelType.MODEL_HOMEPAGE_SECTION
    }

    override fun getGroupViewCreate(rowPosition: Int, inflater: LayoutInflater, parent: ViewGroup): View {
        return inflater.inflate(R.layout.adapter_homepage_model_section_item, null)
    }

    override fun onGroupViewAttach(rowPosition: Int, item: HomePageGroupModel, convertView: View) {

        // Both text views come from the inflated section item layout.
        val tv_section = ViewHolder.get(convertView, R.id.tv_section) as TextView

        val tv_section_section = ViewHolder.get(convertView, R.id.tv_section_section) as TextView;

        tv_section.text = item.main_title
        //自定义颜色或者取默认颜色
        tv_section.setTextColor(if(ObjectUtils.isNotNull(item.main_title_color)) Color.parseColor(item.main_title_color) else context.resources.getColor(R.color.le_color_text_accent))

        tv_section_section.text = item.vice_title
        //副标题展示设置
        ViewUtil.setViewVisibility(if(ObjectUtils.isNull(item.vice_title)) View.GONE else View.VISIBLE,tv_section_section)
        //副标题颜色或者取默认颜色
        tv_section_section.setTextColor(if(ObjectUtils.isNotNull(item.vice_title_color)) Color.parseColor(item.vice_title_color) else context.resources.getColor(R.color.le_color_text_tertiary))
    }
}
