/*
 * Supplies the tab title views for a MagicIndicator CommonNavigator, one tab per SeckillVo in
 * categoryList. Each tab inflates its own layout and splits seckill_time into a title and an
 * optional subtitle. It also swaps text colours and backgrounds when the navigator reports that
 * the tab was selected or deselected. A tap passes the tab index to the registered
 * OnNavigationClickListener and is then reported to Sensors Data tracking. setData does not notify
 * the navigator, so a new list appears only after the next notifyDataSetChanged, which
 * setTitleBackgroundResource does trigger.
 */
package com.dorvino.pelvavik.ui.adapter.seckill

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.dorvino.pelvavik.comm.utils.ColorUtils
import com.dorvino.pelvavik.R
import com.pelvavik.library.le_library.model.SeckillVo
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

/**
 * 秒杀商品类目的adapter
 */
class SecKillCategoryAdapter : CommonNavigatorAdapter() {

    /**
     * Null gives zero tabs, because getCount falls back to 0.
     */
    var categoryList: List<SeckillVo>? = null
    private var listener: OnNavigationClickListener? = null
    /**
     * Drawable resource applied to the selected tab's root layout; null is treated as 0, which
     * clears the background.
     */
    private var titleBackgroundResource: Int? = 0

    interface OnNavigationClickListener {
        fun onClick(index: Int)
    }

    override fun getCount(): Int {
        return categoryList?.size ?: 0
    }

    override fun getTitleView(context: Context?, index: Int): IPagerTitleView {

        val commonPagerTitleView = CommonPagerTitleView(context)
        // Inflated with a null parent, so the layout_* attributes on the layout's root are not
        // applied.
        val view = LayoutInflater.from(context).inflate(R.layout.view_sec_kill_category_tab, null)
        val llTabLayout = view.findViewById<View>(R.id.ll_tab_layout)
        // The title id comes from the busmodule R class, while the other ids come from the app's
        // R.
        val tvTitle = view.findViewById<TextView>(com.dorvino.pelvavik.busmodule.R.id.tv_title)
        val tvSubTitle = view.findViewById<TextView>(R.id.tv_sub_title)

        // seckill_time holds "title;subtitle"
        val splitTime = categoryList?.get(index)?.seckill_time?.split(";")
        // For "10:00;Ongoing" the title is "10:00" and the subtitle is "Ongoing"; for "10:00"
        // alone the subtitle is "", because split always returns at least one element.
        val title = splitTime?.get(0) ?: ""
        val subTitle = splitTime?.getOrNull(1) ?: ""

        tvTitle.text = title
        // An empty subtitle uses GONE, so the hidden view takes no space in the tab.
        if (TextUtils.isEmpty(subTitle)) {
            tvSubTitle.visibility = View.GONE
        } else {
            tvSubTitle.visibility = View.VISIBLE
            tvSubTitle.text = subTitle
        }

        commonPagerTitleView.contentView = view
        commonPagerTitleView.onPagerTitleChangeListener = object :
            CommonPagerTitleView.OnPagerTitleChangeListener {
            // Called by the navigator when this tab becomes current; it applies the highlighted
            // colours and the title background.
            override fun onSelected(index: Int, totalCount: Int) {
                categoryList?.let {
                    val vo = it[index]
                }
                tvTitle.setTextColor(ColorUtils.parseColor("#ff5000"))
                tvSubTitle.setTextColor(ColorUtils.parseColor("#ffffff"))
                tvSubTitle.setBackgroundResource(R.drawable.shape_circular_gradient_ff8800_ff5000)
                llTabLayout.setBackgroundResource(titleBackgroundResource ?: 0)
            }

            // Resets everything onSelected changed, so a tab that loses focus goes back to plain
            // colours with no backgrounds.
            override fun onDeselected(index: Int, totalCount: Int) {
                categoryList?.let {
                    val vo = it[index]
                }
                tvTitle.setTextColor(ColorUtils.parseColor("#333333"))
                tvSubTitle.setTextColor(ColorUtils.parseColor("#666666"))
                tvSubTitle.setBackgroundResource(0)
                llTabLayout.setBackgroundResource(0)
            }

            // onLeave and onEnter are empty, so the styling changes all at once on selection and
            // does not blend while swiping.
            override fun onLeave(
                index: Int,
                totalCount: Int,
                leavePercent: Float,
                leftToRight: Boolean
            ) {

            }

            override fun onEnter(
                index: Int,
                totalCount: Int,
                enterPercent: Float,
                leftToRight: Boolean
            ) {

            }

        }

        // The index captured in getTitleView is passed on; without a listener, only the tracking
        // call runs.
        commonPagerTitleView.setOnClickListener {
            listener?.onClick(index)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        return commonPagerTitleView
    }

    /**
     * indicator 指示器，默认设置为null
     */
    override fun getIndicator(context: Context?): IPagerIndicator? {
        // No indicator is drawn, so the selected tab is shown only by its colours and backgrounds.
        return null
    }


    fun setData(categoryList: List<SeckillVo>?) {
        this.categoryList = categoryList

    }

    fun setOnNavigationClickListener(listener: OnNavigationClickListener) {
        this.listener = listener
    }

    fun setTitleBackgroundResource(titleBackgroundResource: Int?) {
        this.titleBackgroundResource = titleBackgroundResource
        // Rebuilds the tabs so the selected one picks up the new background.
        this.notifyDataSetChanged()
    }
}
