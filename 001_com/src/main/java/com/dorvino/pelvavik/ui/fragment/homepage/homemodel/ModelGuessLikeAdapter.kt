/*
 * Shows the home page "guess you like" group as one row of a multi-type list, with a tab strip
 * over a ViewPager of GuessLikeFragment pages. convert reads the category list and a refresh flag
 * from the GuessLikeCache singleton. It collapses the row when there are no categories; otherwise
 * it binds the views and builds the pager adapter and the tab navigator. Both are rebuilt only
 * when missing or when the flag is set, and convert then clears the flag. The bound viewPager and
 * the onChildCanScroll state are shared with the public scroll methods, which hand scrolling back
 * and forth between the current page's list and the pager.
 */
package com.dorvino.pelvavik.ui.fragment.homepage.homemodel

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.dorvino.pelvavik.comm.utils.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.ui.fragment.homepage.GuessLikeCache
import com.dorvino.pelvavik.ui.fragment.homepage.GuessLikeFragment
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.dalsaza.libs.core.frame.ViewPagerPublicAdapter2
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.comm.utils.LeBaseViewHolder
import com.pelvavik.library.le_library.config.HomePageModelType
import com.pelvavik.library.le_library.model.GuessLikeCategoryVo
import com.pelvavik.library.le_library.model.HomePageGroupModel
import com.pelvavik.library.le_library.model.response.GuessLikeListResponse
import com.pelvavik.library.le_library.model.response.SignBannerResponse
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

/**
 * 猜你喜欢
 */
class ModelGuessLikeAdapter(private val fragmentManager: FragmentManager) : BaseItemProvider<HomePageGroupModel, LeBaseViewHolder>() {
    /**
     * Bound from the item layout in convert, only when the category list is non-empty; null before
     * that.
     */
    private var magicIndicator: MagicIndicator? = null
    /**
     * Public and set in convert; getCurrentChildRecyclerView dereferences it with !!, so it must
     * only be called after a non-empty bind.
     */
    var viewPager: ViewPager? = null
    /**
     * Copied from GuessLikeCache at the start of each convert; when true it forces the pager
     * adapter and the navigator to be rebuilt even if they already exist.
     */
    private var refreshFlag = false//是否刷新数据
    /**
     * Starts true and changes only through onChildCanScroll; each page selection reapplies it to
     * the newly shown page.
     */
    private var onChildCanScroll = true//子类是否可以滚动状态，false：不能滚动（滚动父类），ture：子类可以滚动

    override fun layout(): Int {
        return R.layout.adapter_guess_like_layout
    }

    override fun viewType(): Int {
        return HomePageModelType.MODEL_GUESS_YOU_LIKE_GROUP.toInt()
    }

    /**
     * Pager and indicator are rebuilt from the cache, not from data; data only supplies the sign
     * banner for the first page.
     */
    override fun convert(helper: LeBaseViewHolder, data: HomePageGroupModel?, position: Int) {
        refreshFlag = GuessLikeCache.INSTANCE.getRefreshFlag()
        val guessLikeResponse: GuessLikeListResponse? = GuessLikeCache.INSTANCE.data
        val categoryList = guessLikeResponse?.category_list
        if (categoryList == null || categoryList.isEmpty()) {
            // A 0x0 size hides the row while the list still holds its view type.
            helper.itemView.layoutParams = ViewGroup.LayoutParams(0, 0)
        } else {
            helper.itemView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            magicIndicator = helper.getView(R.id.view_indicator)
            viewPager = helper.getView(R.id.viewPager_root)

            initViewPager(categoryList, data?.signBannerResponse)
            initMagicIndicator(categoryList)

            // Clearing the flag lets later rebinds, such as when the row scrolls back into view,
            // reuse the existing fragments and tabs instead of creating them again.
            GuessLikeCache.INSTANCE.putRefreshFlag(false)
        }
    }

    /**
     * 处理FM的ViewPager
     */
    private fun initViewPager(categoryList: List<GuessLikeCategoryVo>, signBannerResponse: SignBannerResponse?) {
        // Rebuilds on the first bind, or when a refresh was requested, and otherwise keeps the
        // current adapter.
        if (viewPager?.adapter == null || refreshFlag) {
            val fragmentAdapter = ViewPagerPublicAdapter2(fragmentManager)
            for ((index, vo) in categoryList.withIndex()) {
                // A type of 0 names the page by its title; any other type names it by category_id.
                val name = if (vo.type != 0) {
                    vo.category_id
                } else {
                    vo.title
                }
                // Only the first page gets the banner; with three categories, page 0 receives
                // signBannerResponse and pages 1 and 2 receive null.
                val guessLikeItemFragment = GuessLikeFragment.newInstance(index, vo.category_id, name, vo.personal_scene_id, if (index==0) signBannerResponse else null)//打开第一个，传入运营位
                fragmentAdapter.addFragment(guessLikeItemFragment)
            }
            viewPager?.adapter = fragmentAdapter
        }
    }

    /**
     * 处理顶部Indicator
     */
    private fun initMagicIndicator(categoryList: List<GuessLikeCategoryVo>) {
        // Uses the same rule as the pager: build when there is no navigator yet or when a refresh
        // is requested.
        var indicatorNavigator = magicIndicator?.navigator
        if (indicatorNavigator == null || refreshFlag) {
            indicatorNavigator = CommonNavigator(mContext)
            indicatorNavigator.adapter = object : CommonNavigatorAdapter() {

                override fun getCount(): Int {
                    return categoryList.size
                }

                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    val commonPagerTitleView = CommonPagerTitleView(context)

                    // Inflated without a parent because CommonPagerTitleView hosts it as its
                    // content view.
                    val layout = LayoutInflater.from(context).inflate(R.layout.view_guess_indicator_layout, null)
                    val tv_title = layout.findViewById<TextView>(R.id.tv_title)
                    val tv_sub_title = layout.findViewById<TextView>(R.id.tv_sub_title)
                    val iv_Image = layout.findViewById<ImageView>(R.id.iv_image)
                    val data = categoryList[index]
                    val type = data.type
                    // Image tabs blank both texts and stay empty until onSelected or onDeselected
                    // loads the matching image.
                    if (type == 1) {//图片标签
                        tv_title.text = ""
                        tv_sub_title.text = ""
                    } else {//文字标签
                        tv_title.text = data.title
                        tv_sub_title.text = data.sub_title
                    }
                    commonPagerTitleView.contentView = layout
                    commonPagerTitleView.onPagerTitleChangeListener = object : CommonPagerTitleView.OnPagerTitleChangeListener {

                        // Selected text tabs color both title and subtitle with
                        // select_title_color.
                        override fun onSelected(index: Int, totalCount: Int) {
                            val data = categoryList[index]
                            val type = data.type
                            if (type == 1) {//图片标签
                                ImageHelper.with(context).load(data.select_image_url, R.drawable.bg_transparent_place_holder).autoInto(iv_Image)
                            } else {//文字标签
                                tv_title.setTextColor(ColorUtils.parseColor(data.select_title_color))
                                tv_sub_title.setTextColor(ColorUtils.parseColor(data.select_title_color))
                            }
                        }

                        override fun onDeselected(index: Int, totalCount: Int) {
                            val data = categoryList[index]
                            val type = data.type
                            if (type == 1) {//图片标签
                                ImageHelper.with(context).load(data.normal_image_url, R.drawable.bg_transparent_place_holder).autoInto(iv_Image)
                            } else {//文字标签
                                tv_title.setTextColor(ColorUtils.parseColor(data.normal_title_color))
                                // Deselected subtitles use a fixed gray rather than a color from
                                // the category.
                                tv_sub_title.setTextColor(ColorUtils.parseColor("#999999"))
                            }

                        }

                        override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {

                        }

                        override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {

                        }
                    }
                    // A tab click jumps the pager to that page and reports the click to Sensors
                    // analytics.
                    commonPagerTitleView.setOnClickListener { v ->
                        viewPager?.currentItem = index
                        SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    }
                    return commonPagerTitleView
                }

                // No underline indicator is drawn, so the selection shows only through the title
                // view callbacks.
                override fun getIndicator(context: Context): IPagerIndicator? {
                    return null
                }
            }
            magicIndicator?.navigator = indicatorNavigator
            // Forwards pager events to the indicator so the tab highlight follows swipes as well
            // as clicks.
            viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                    magicIndicator?.onPageScrollStateChanged(state)
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    magicIndicator?.onPageScrolled(position, positionOffset, positionOffsetPixels)
                }

                override fun onPageSelected(position: Int) {
                    magicIndicator?.onPageSelected(position)
                    // isCheck is false so the current scroll state is pushed to the newly selected
                    // fragment even though the stored value did not change.
                    onChildCanScroll(onChildCanScroll, false)
                }
            })
        }
        (indicatorNavigator as? CommonNavigator)?.titleContainer?.apply {
            showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
            dividerDrawable = mContext.resources.getDrawable(R.drawable.space_default_w_divider)
            dividerPadding = SizeUtils.dp2px(10f)
        }
    }

    /**
     * 根据enable改变Indicator背景色
     */
    private fun setIndicatorLayoutBackground(enable: Boolean) {
        // Opaque white when enable is true, fully transparent otherwise.
        magicIndicator?.setBackgroundColor(ColorUtils.parseColor(if (enable) "#ffffff" else "#00000000"))
    }

    /**
     * 获取当前页的RecyclerView
     */
    fun getCurrentChildRecyclerView(): RecyclerView {
        // Throws if the pager is unbound, if its adapter is not a ViewPagerPublicAdapter2, or if
        // the current page is not a GuessLikeFragment.
        val targetItem = (viewPager!!.adapter as? ViewPagerPublicAdapter2)?.getItem(viewPager!!.currentItem)
        val guessLikeFragment = targetItem as GuessLikeFragment
        return guessLikeFragment.recyclerView
    }

    /**
     * 设置当前页是否可以滚动，isCheck为true时状态未变则不处理
     */
    @JvmOverloads
    fun onChildCanScroll(enable: Boolean, isCheck: Boolean = true) {
        // Does nothing until convert has bound a pager, so early calls do not change the stored
        // state.
        if (viewPager != null) {
            // With isCheck on, repeated calls with the same value are skipped; for example, with
            // the stored value true, a call with true returns here and a call with false goes on.
            if (isCheck && enable == onChildCanScroll) return
            onChildCanScroll = enable
            val targetItem = (viewPager!!.adapter as? ViewPagerPublicAdapter2)?.getItem(viewPager!!.currentItem)
            (targetItem as? GuessLikeFragment)?.setScrollEnable(enable)
            // The pager's enabled state is always the inverse of the page's scroll state.
            viewPager!!.isEnabled = !enable
        }
    }

}
