/*
 * Binds the market group on the home page: an optional auto-turning image banner over a
 * five-column icon grid, both taken from the item's content_obj. convert hides the whole row when
 * content_obj is missing or both lists are null. Otherwise it sets the bottom background and
 * builds the banner from every non-null image in banner_content_list, sized to the screen width.
 * It then fills the icon grid from img_content_list. One bannerPositionState and one state flag
 * belong to the provider and are shared by every row it binds; the page-change listener writes
 * selected pages into the map, and each bind reads from it to restore the current page.
 */
package com.dorvino.pelvavik.ui.fragment.homepage.homemodel

import android.content.Context
import android.graphics.Color
import androidx.viewpager.widget.ViewPager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.util.DisplayMetrics
import android.util.SparseIntArray
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout

import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.utils.SensorsUtils
import com.dorvino.pelvavik.kotlin.findViewByIdExt
import com.dorvino.pelvavik.ui.activity.WebViewActivity
import com.dorvino.pelvavik.ui.adapter.model.MarketIconAdapter
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerFrameAdapter
import com.pelvavik.library.le_library.comm.collection.AppTrackHelper
import com.pelvavik.library.le_library.comm.collection.SensorsOriginVo
import com.pelvavik.library.le_library.comm.utils.LeBaseViewHolder
import com.pelvavik.library.le_library.comm.utils.TemplateUtils
import com.pelvavik.library.le_library.comm.view.banner.view.NetworkImageBannerHolderView
import com.pelvavik.library.le_library.config.Constant
import com.pelvavik.library.le_library.config.HomePageModelType
import com.pelvavik.library.le_library.model.HomePageGroupModel
import com.pelvavik.library.le_library.model.ImageTextVo
import com.pelvavik.library.le_library.model.ImageVo

import java.util.ArrayList
import java.util.HashMap

/**
 * 嗨市场
 */
class NewMarketModelAdapter : BaseItemProvider<HomePageGroupModel, LeBaseViewHolder>() {
    override fun layout(): Int {
        return R.layout.adapter_market_group
    }

    override fun viewType(): Int {
        return HomePageModelType.MODEL_MARKET_GROUP.toInt()
    }

    /**
     * Makes the banner as wide as the screen and scales its height by the image's height-to-width
     * ratio. The cast requires the banner's parent to be a RelativeLayout.
     */
    private fun onMeasureBanner(mBanner: ConvenientBanner<*>, bannerWidth: Int, bannerHeight: Int) {
        @Suppress("NAME_SHADOWING")
        var bannerWidth = bannerWidth

        @Suppress("NAME_SHADOWING")
        var bannerHeight = bannerHeight

        //初始化 默认 2.8
        if (bannerWidth <= 0 || bannerHeight <= 0) {
            // With a missing size the ratio 322:115, about 2.8, is used; on a 1080 px wide screen
            // that gives 1080 * 115 / 322 = 385 px after integer division.
            bannerWidth = 322
            bannerHeight = 115
        }

        val lp = mBanner.layoutParams as RelativeLayout.LayoutParams
        val wm = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(outMetrics)
        lp.width = outMetrics.widthPixels
        // Example: a 750x300 image on a 1080 px screen gives 1080 * 300 / 750 = 432 px.
        // Multiplying before dividing keeps precision in integer arithmetic.
        lp.height = lp.width * bannerHeight / bannerWidth
        mBanner.layoutParams = lp
    }

    /**
     * Maps a selected banner page to itself; SparseIntArray.get returns 0 for a missing key, so
     * unseen rows start on page 0.
     */
    private val bannerPositionState = SparseIntArray()
    private var state = false
    override fun convert(helper: LeBaseViewHolder, item: HomePageGroupModel?, position: Int) {
        // Resetting the flag means the first onPageSelected after a bind is not stored; only later
        // selections are.
        state = false
        val holoGroupModelList = item?.content_obj
        //无数据，直接隐藏
        if (holoGroupModelList == null || holoGroupModelList.img_content_list == null && holoGroupModelList.banner_content_list == null) {
            // The row is hidden only when content_obj is null or both lists are null; if either
            // list exists, visibility is restored at the end.
            helper.itemView?.visibility = View.GONE
            return
        }
        //有数据
        val imgContentList = holoGroupModelList.img_content_list
        val bannerContentList = holoGroupModelList.banner_content_list
        //底部背景
        val rl_icon_layout = helper.getView<View>(R.id.rl_icon_layout)
        // A row marked is_through gets a fully transparent background; any other row gets the
        // template background for its top and bottom flags.
        if (item.is_through) {
            rl_icon_layout.setBackgroundColor(Color.parseColor("#00000000"))
        } else {
            rl_icon_layout.background = TemplateUtils.getTemplateBackground(mContext, item.is_top, item.is_bottom)
        }

        // 轮播图
        if (bannerContentList != null) {
            // Entries without an image are skipped, so page indices count only the images that
            // were added.
            val list = ArrayList<Any>()
            var width = 0
            var height = 0
            for (i in bannerContentList.indices) {
                val imageVo = bannerContentList[i].image
                if (imageVo != null) {
                    list.add(imageVo)
                    // The size is taken from the first image whose width and high are both
                    // positive; later images do not change it.
                    if (width <= 0 || height <= 0) {
                        width = imageVo.width
                        height = imageVo.high
                    }
                }
            }
            val mBanner = helper.convertView.findViewByIdExt<ConvenientBanner<Any>>(R.id.view_cb_banner)
            // An empty image list hides the banner, and none of the setup below runs.
            mBanner.visibility = if (list.isNotEmpty()) View.VISIBLE else View.GONE
            if (list.isNotEmpty()) {
                // 开始自动翻页
                mBanner.startTurning(4000)
                //测量高度
                onMeasureBanner(mBanner, width, height)
                //滚动广告
                mBanner.setPages(object : CBViewHolderCreator<NetworkImageBannerHolderView> {
                    override fun createHolder(): NetworkImageBannerHolderView {
                        return NetworkImageBannerHolderView(R.drawable.bg_logo_place_holder, R.id.tag_99,
                                Constant.AGE_BRACKET + position + "_" + viewType() + "|")
                    }
                }, list).setPageIndicator(intArrayOf(R.drawable.indexfoucs_oval_off, R.drawable.indexfoucs_oval_on))

                // With a single page, the indicator dots are hidden.
                if (list.size == 1) {
                    mBanner.setPointViewVisible(false)
                } else {
                    mBanner.setPointViewVisible(true)
                }
                // Here position is the banner page index, which shadows the adapter position; it
                // indexes list, which holds only ImageVo values.
                mBanner.setOnItemClickListener { position ->
                    val imageVo = list[position] as ImageVo
                    val params = HashMap<String, String>()
                    params["position"] = position.toString() + ""
                    params["url"] = imageVo.link
                    AppTrackHelper.onEvent(mContext, "home_banner_click", params)
                    WebViewActivity.pushBusUrl(mContext, SensorsUtils.dealUrl(imageVo.link, SensorsOriginVo("首页", item.native_category_title, "图片-轮播图")))
                }
                mBanner.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                    }

                    // Writes to the map keyed by page index, while the restore below reads it with
                    // the adapter position.
                    override fun onPageSelected(position: Int) {
                        if (state) {
                            bannerPositionState.put(position, position)
                        }
                        state = true
                    }

                    override fun onPageScrollStateChanged(state: Int) {

                    }

                })
                // Restores the stored page for this row, or page 0 when nothing was stored.
                mBanner.setcurrentitem(bannerPositionState.get(position))
            }


        }

        //图标列表
        if (imgContentList != null) {
            val rvIconBox = helper.getView<RecyclerView>(R.id.rv_icon_box)
            // A new five-column layout manager and a new MarketIconAdapter are created on every
            // bind, with the item's main_title_color passed to the adapter.
            rvIconBox.layoutManager = GridLayoutManager(mContext, 5)
            val marketIconAdapter: BaseRecyclerFrameAdapter<ImageTextVo> = MarketIconAdapter(mContext, item.main_title_color)
            rvIconBox.adapter = marketIconAdapter
            marketIconAdapter.resetData(imgContentList)
        }
        // Made visible again, because a recycled view may still be GONE from an earlier empty
        // item.
        helper.itemView.visibility = View.VISIBLE
    }
}
