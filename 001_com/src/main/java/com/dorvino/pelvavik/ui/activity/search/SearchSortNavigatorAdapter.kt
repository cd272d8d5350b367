/*
 * Supplies a MagicIndicator navigator with one title view per sort option in dataList, showing
 * js_key text and, for js_mark 1 entries, a price icon. The navigator's selection callbacks change
 * the entity in place: selection sets checked, and for js_mark 1 it also flips the isUpCase
 * direction. Deselection clears checked and resets that direction to null. Clicks go to the
 * registered OnItemClickListener with the index, and no indicator is drawn.
 */
package com.dorvino.pelvavik.ui.activity.search

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.model.JsKeyValueEntity
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

/**
 * Entities in dataList are changed in place by the selection callbacks, so callers can read the
 * current checked and isUpCase state from the list.
 */
class SearchSortNavigatorAdapter(val dataList: List<JsKeyValueEntity>): CommonNavigatorAdapter() {

    /**
     * Read only by showShopItem() to detect a change.
     */
    private var showShopItem = false
    private var onItemClickListener: OnItemClickListener? = null

    override fun getCount(): Int {
        return dataList.size
    }

    override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
        val entity = dataList[index]
        val commonPagerTitleView = CommonPagerTitleView(context)
        // Inflated without a parent; the view is hosted by commonPagerTitleView through
        // setContentView below.
        val view = LayoutInflater.from(context).inflate(R.layout.view_search_sort_indicator_layout, null)
        // Both ids must exist in this layout, or findViewById returns null and the cast throws.
        val tvTitle = view.findViewById<View>(com.dorvino.pelvavik.busmodule.R.id.tv_title) as TextView
        val ivImage = view.findViewById<View>(R.id.iv_image) as ImageView
        tvTitle.text = entity.js_key
        // Only js_mark 1 shows the icon; for any other mark it stays GONE, so the icon updates in
        // the callbacks have no visible effect.
        when (entity.js_mark) {
            1 -> {
                ivImage.apply {
                    visibility = View.VISIBLE
                    setImageResource(R.drawable.search_price)
                }
            }
            else -> {
                ivImage.visibility = View.GONE
            }
        }

        commonPagerTitleView.setOnPagerTitleChangeListener(object: CommonPagerTitleView.OnPagerTitleChangeListener{
            override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
            }

            override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
            }

            // For js_mark 1, the first selection turns isUpCase from null to true, and later
            // selections flip it (true→false, false→true). The icon then follows: true shows the
            // up arrow, false the down arrow, and null the neutral icon. Marks other than 0 and 1
            // are left unchanged.
            override fun onSelected(index: Int, totalCount: Int) {
                when (entity.js_mark) {
                    0 -> {
                        entity.checked = true
                    }
                    1 -> {
                        entity.checked = true
                        val isUpCase = entity.isUpCase
                        entity.isUpCase = if (isUpCase == null) true else !isUpCase
                    }
                }
                tvTitle.setTextColor(Color.parseColor("#ff5000"))
                ivImage.setImageResource(when(entity.isUpCase) {
                    true -> R.drawable.search_price_up
                    false -> R.drawable.search_price_down
                    else -> R.drawable.search_price
                })
            }

            // For js_mark 1, resetting isUpCase to null means the next selection starts again at
            // ascending (true).
            override fun onDeselected(index: Int, totalCount: Int) {
                when (entity.js_mark) {
                    0 -> {
                        entity.checked = false
                    }
                    1 -> {
                        entity.checked = false
                        entity.isUpCase = null
                    }
                }
                tvTitle.setTextColor(Color.parseColor("#333333"))
                // isUpCase is null only for js_mark 1 entries or entries never given a direction.
                // Other entries keep their last arrow image.
                if (entity.isUpCase == null) {
                    ivImage.setImageResource(R.drawable.search_price)
                }

            }
        })

        commonPagerTitleView.setContentView(view)

        // The click does not change the selection here. The listener receives this adapter and the
        // tapped index.
        commonPagerTitleView.setOnClickListener {
            onItemClickListener?.onItemClickListener(this, index)
        }

        return commonPagerTitleView
    }

    /**
     * Returning null means the navigator draws no indicator.
     */
    override fun getIndicator(context: Context?): IPagerIndicator? {
        return null
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    interface OnItemClickListener {

        fun onItemClickListener(adapter: CommonNavigatorAdapter, position: Int)
    }

    /**
     * notifyDataSetChanged runs only when the value actually changes, so repeated calls with the
     * same value do not rebuild the title views.
     */
    fun showShopItem(showShopItem: Boolean) {
        val isNotify = this.showShopItem != showShopItem
        this.showShopItem = showShopItem
        if (isNotify) {
            notifyDataSetChanged()
        }
    }
}
