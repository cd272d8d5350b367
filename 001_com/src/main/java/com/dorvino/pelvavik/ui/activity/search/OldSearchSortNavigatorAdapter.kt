/*
 * Supplies the sort tabs for a MagicIndicator navigator, one title view per entry, with no
 * indicator drawn. Each entry's status field is changed in place as its tab is selected or
 * deselected, and that status picks the colour and the price arrow. A tab click is passed to the
 * registered listener, and showShopItem decides whether the last entry is offered as a tab.
 */
package com.dorvino.pelvavik.ui.activity.search

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dorvino.pelvavik.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class OldSearchSortNavigatorAdapter(val dataList:List<SearchSortCodeVo>) : CommonNavigatorAdapter() {
    private var showShopItem = false
    override fun getCount(): Int {
        // The last entry is left out unless showShopItem is set; with 4 entries, 3 tabs show until
        // it is turned on.
        return if (showShopItem) dataList.size else dataList.size - 1
    }

    override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
        val vo = dataList[index]
        val title = CommonPagerTitleView(context)

        val rootView = LayoutInflater.from(context).inflate(R.layout.view_search_sort_indicator_layout, null)
        val titleView = rootView.findViewById<TextView>(com.dorvino.pelvavik.busmodule.R.id.tv_title)
        val imageView = rootView.findViewById<ImageView>(R.id.iv_image)
        titleView.text = vo.name

        // Status 2 is the idle price sort, which starts with the neutral price icon; every other
        // starting status hides the icon.
        if (vo.status == 2) {
            imageView.visibility = View.VISIBLE
            imageView.setImageResource(R.drawable.search_price)
        } else {
            imageView.visibility = View.GONE
        }

        title.setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener {
            override fun onDeselected(index: Int, totalCount: Int) {
                // Deselecting keeps each group's base value: 2 for the price states 2–4, 5 for the
                // pair 5–6, and 0 for anything else. A price tab therefore always restarts at
                // ascending when it is selected again.
                vo.status = when (vo.status) {
                    2, 3, 4 -> 2
                    5, 6 -> 5
                    else -> 0
                }
                titleView.setTextColor(Color.parseColor("#333333"))

                when (vo.status) {
                    2, 3, 4 -> imageView.setImageResource(R.drawable.search_price)
                }
            }

            override fun onSelected(index: Int, totalCount: Int) {
                // Price tab trace: 2 is selected to 3 (up arrow). If onSelected runs again while
                // the tab is current, 3 becomes 4 (down arrow) and 4 becomes 3, so the order
                // flips. States 5 and 6 settle on 6, and anything else becomes 1.
                vo.status = when (vo.status) {
                    2 -> 3
                    3 -> 4
                    4 -> 3
                    5, 6 -> 6
                    else -> 1
                }
                titleView.setTextColor(Color.parseColor("#ff5000"))

                when (vo.status) {
                    3 -> imageView.setImageResource(R.drawable.search_price_up)
                    4 -> imageView.setImageResource(R.drawable.search_price_down)
                }
            }

            override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
            }

            override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
            }
        })
        // The click only reports the index to the listener. Any change of selection, and so of
        // status, arrives through the change listener above.
        title.setOnClickListener {
            onItemClickListener?.onItemClickListener(this, index)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        title.contentView = rootView

        return title
    }

    override fun getIndicator(context: Context?): IPagerIndicator? {
        return null
    }

    private var onItemClickListener: OnItemClickListener? = null
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * notifyDataSetChanged runs only when the flag actually changes, which avoids rebuilding every
     * title view (and resetting nothing) when the call repeats the same value.
     */
    public fun showShopItem(isShow: Boolean) {
        // 是否需要更新数据
        val isNeedUpdate = showShopItem != isShow
        showShopItem = isShow
        if (isNeedUpdate){
            notifyDataSetChanged()
        }
    }

    interface OnItemClickListener {

        fun onItemClickListener(adapter: CommonNavigatorAdapter, position: Int)
    }
}
