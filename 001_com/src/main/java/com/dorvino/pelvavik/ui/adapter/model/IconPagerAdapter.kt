/*
 * Binds a home-page group of image-text icons into a swipeable row. convert splits the list into
 * pages of at most five and gives them to IconPagerItemAdapter as the ViewPager's adapter. It then
 * ties a SmartTabLayout indicator to that pager.
 */
package com.dorvino.pelvavik.ui.adapter.model

import androidx.viewpager.widget.ViewPager
import com.dorvino.pelvavik.R
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.pelvavik.library.le_library.comm.utils.LeBaseViewHolder
import com.pelvavik.library.le_library.comm.utils.TemplateUtils
import com.pelvavik.library.le_library.comm.view.rclayout.RCRelativeLayout
import com.pelvavik.library.le_library.config.HomePageModelType
import com.pelvavik.library.le_library.model.HomePageGroupModel
import com.pelvavik.library.le_library.model.ImageTextVo
import com.ogaclejapan.smarttablayout.SmartTabLayout

@Deprecated("模板废弃")
class IconPagerAdapter : BaseItemProvider<HomePageGroupModel, LeBaseViewHolder>() {
    override fun viewType(): Int {
        return HomePageModelType.MODEL_SCROLL_ICON.toInt()
    }

    override fun convert(helper: LeBaseViewHolder, item: HomePageGroupModel?, position: Int) {
        if (item?.content_obj?.img_content_list == null)
            return

        TemplateUtils.setRadius(helper.itemView as? RCRelativeLayout, item.is_top, item.is_bottom)

        val mList = item.content_obj?.img_content_list
        val imageTextVoList = mutableListOf<MutableList<ImageTextVo>>()

        // Split the icons into pages of five; a shorter last page holds the rest
        val size = mList?.size!!
        val pageIconCount = 5
        // Integer division counts only full pages; e.g. 12 icons give pageCount 2, covering
        // indices 0–4 and 5–9, and the remainder check below adds a third page for 10–11. With 10
        // icons there is no remainder page, and an empty list yields no pages at all.
        val pageCount = size / pageIconCount

        for (pageIndex in 0 until pageCount) {
            imageTextVoList.add(mList.subList(pageIconCount * pageIndex, pageIconCount * pageIndex + pageIconCount))
        }

        if (size % pageIconCount > 0) {
            imageTextVoList.add(mList.subList(pageIconCount * pageCount, size))
        }

        val vp_content = helper.getView<ViewPager>(R.id.vp_content)
        // A new pager adapter is built on every bind, and mContext must be non-null here.
        vp_content.adapter = IconPagerItemAdapter(mContext!!, imageTextVoList)

        val view_entrance_indicator = helper.getView<SmartTabLayout>(R.id.view_entrance_indicator)
        // Bound after the adapter is set, so the indicator is linked to a pager that already has
        // its pages.
        view_entrance_indicator.setViewPager(vp_content)
    }

    override fun layout(): Int {
        return R.layout.adapter_model_icon_pager_group
    }
}
