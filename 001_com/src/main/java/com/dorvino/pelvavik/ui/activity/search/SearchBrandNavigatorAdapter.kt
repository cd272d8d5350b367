/*
 * Builds the brand-label tabs for a MagicIndicator navigator, one per BrandImageVo, with no
 * sliding indicator. The selected tab is marked by its background view turning peach and by hiding
 * the dividers on both sides of it. Every divider view created is kept in a shared list that each
 * tab's selection callback walks. A click hands the tab position to titleClick.
 */
package com.dorvino.pelvavik.ui.activity.search

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.dorvino.pelvavik.R
import com.pelvavik.library.le_library.model.BrandImageVo
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

/**
 * 搜索页面, 专题页原工具类的adapter
 */
class SearchBrandNavigatorAdapter(var brandImageList:List<BrandImageVo>, var titleClick: (Int) -> Unit): CommonNavigatorAdapter() {

    private val selectColor by lazy { Color.parseColor("#FFA878") }
    /**
     * A fully transparent colour, so a deselected tab shows no background.
     */
    private val deselectedColor by lazy { Color.parseColor("#00000000") }
    /**
     * The list fills in the order getTitleView is called, and the selection loop treats each list
     * index as the tab position.
     */
    private val dividerList = ArrayList<View>()
    override fun getCount(): Int {
        return brandImageList.size
    }

    override fun getTitleView(context: Context?, position: Int): IPagerTitleView {
        val vo = brandImageList[position]
        val title = CommonPagerTitleView(context)

        val rootView = LayoutInflater.from(context).inflate(R.layout.view_search_brand_indicator_layout, null)
        val titleView = rootView.findViewById<TextView>(com.dorvino.pelvavik.busmodule.R.id.tv_title)
        val dividerView = rootView.findViewById<View>(R.id.view_divider)
        val bgView = rootView.findViewById<View>(R.id.view_bg)

        dividerList.add(dividerView)
        titleView.text = vo.image_label

        title.setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener {

            override fun onDeselected(index: Int, totalCount: Int) {

                // With one brand or none, the selection look never changes.
                if (brandImageList.size <= 1){
                    return
                }

                bgView.setBackgroundColor(deselectedColor)
            }

            override fun onSelected(index: Int, totalCount: Int) {

                if (brandImageList.size <= 1){
                    return
                }

                bgView.setBackgroundColor(selectColor)

                // 选中项两侧的分割线隐藏, 其余显示
                dividerList.forEachIndexed { i, view ->
                    if ((i == index || ( i+1 ) == index)) {
                        // Divider i is hidden when i equals index or index - 1. Selecting tab 2
                        // hides dividers 1 and 2 and shows 0, 3 and the rest. The visibility
                        // checks skip views that already have the wanted state.
                        if (view.visibility != View.INVISIBLE) {
                            view.visibility = View.INVISIBLE
                        }
                    } else {
                        if (view.visibility != View.VISIBLE) {
                            view.visibility = View.VISIBLE
                        }
                    }
                }
            }

            override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {

            }

            override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {

            }
        })
        // Only the position is reported. Any change of selection is left to the owner of
        // titleClick.
        title.setOnClickListener {
            titleClick(position)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        title.contentView = rootView

        return title
    }


    override fun getIndicator(context: Context?): IPagerIndicator? {
        return null
    }
}
