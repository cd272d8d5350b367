/*
 * Renders one home-page group as a module with an optional background image, an auto-turning image
 * banner and a five-column icon grid, all filled from the group's content_obj. onModelCreate must
 * run before any attach because it stores the Context used for Glide, the grid, click handling and
 * screen measurement. Each onGroupViewAttach resets the shared state flag, rebuilds the banner and
 * remembers the last selected banner page per parentPosition in bannerPositionState. That way a
 * view rebound for the same row resumes on the page it last showed. onMeasureBanner sizes the
 * banner to the screen width while keeping the first usable image's aspect ratio.
 */
package com.dorvino.pelvavik.ui.adapter.model

import android.content.Context
import androidx.viewpager.widget.ViewPager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout

import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.bigkoo.convenientbanner.listener.OnItemClickListener
import com.bonree.agent.android.harvest.crash.CrashTrail
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.ViewTarget
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.utils.SensorsUtils
import com.dorvino.pelvavik.kotlin.findViewByIdExt
import com.dorvino.pelvavik.ui.activity.WebViewActivity
import com.dalsaza.libs.core.comm.utils.ViewHolder
import com.dalsaza.libs.core.frame.adapter.group.GroupModelAdapter
import com.pelvavik.library.le_library.comm.collection.AppTrackHelper
import com.pelvavik.library.le_library.comm.collection.SensorsOriginVo
import com.pelvavik.library.le_library.comm.view.banner.view.NetworkImageBannerHolderView
import com.pelvavik.library.le_library.config.Constant
import com.pelvavik.library.le_library.config.HomePageModelType
import com.pelvavik.library.le_library.model.HomePageGroupModel
import com.pelvavik.library.le_library.model.ImageVo

import java.util.ArrayList
import java.util.HashMap

/**
 * 当中分类模块
 */
class MarketModelAdapter : GroupModelAdapter<HomePageGroupModel> {
    /**
     * Shared by every row this adapter binds: reset to false on each attach, so the first
     * onPageSelected after an attach is not recorded and only later page changes are stored.
     */
    private var state: Boolean = false
    /**
     * Maps parentPosition to the last banner page recorded for that row; a row with no entry reads
     * back as 0, so the banner starts at its first page.
     */
    private val bannerPositionState = SparseIntArray()
    private lateinit var context: Context

    override fun onModelCreate(context: Context) {
        this.context = context
    }

    override fun getGroupViewCreate(rowPosition: Int, inflater: LayoutInflater, parent: ViewGroup?): View {
        return inflater.inflate(R.layout.adapter_market_group, null)
    }

    override fun onGroupViewAttach(parentPosition: Int, item: HomePageGroupModel?, convertView: View) {
        state = false
        val model_content_obj = item?.content_obj
        // The whole module is hidden when the item or its content is missing, or when both lists
        // are null; if only one list is null, the other still renders.
        if (item == null || model_content_obj == null || (model_content_obj.img_content_list == null && model_content_obj.banner_content_list == null)) {
            convertView.visibility = View.GONE
            return
        }
        convertView.visibility = View.VISIBLE
        val banner_content_list = model_content_obj.banner_content_list
        val img_content_list = model_content_obj.img_content_list
        //设置背景
        val rl_icon_layout = ViewHolder.get<View>(convertView, R.id.rl_icon_layout)
        // With no module_bgimg the default drawable is used; otherwise Glide loads the image and
        // sets it as the layout's background rather than into an ImageView.
        if (TextUtils.isEmpty(item.module_bgimg)) {
            rl_icon_layout.setBackgroundResource(R.drawable.bg_market_module)
        } else {
            Glide.with(context)
                    .load(item.module_bgimg)
                    .into(object : ViewTarget<View, GlideDrawable>(rl_icon_layout) {
                        override fun onResourceReady(resource: GlideDrawable?, glideAnimation: GlideAnimation<in GlideDrawable>?) {
                            this.view.setBackgroundDrawable(resource?.current)
                        }
                    })
        }
        //初始化轮播图
        if (banner_content_list != null) {
            // Only entries with a non-null image are kept, so banner indices refer to this
            // filtered list and not to banner_content_list.
            val bannerList = ArrayList<ImageVo>()
            var bannerWidth = 0
            var bannerHigh = 0
            for (j in banner_content_list.indices) {
                val imageTextVo = banner_content_list[j]
                val image = imageTextVo.image
                if (image != null) {
                    bannerList.add(image)
                    // The size is taken from the first image that has both a positive width and
                    // high; e.g. images sized 0x0 then 640x200 give 640x200, and later images are
                    // ignored.
                    if (bannerWidth <= 0 || bannerHigh <= 0) {
                        bannerWidth = image.width
                        bannerHigh = image.high
                    }
                }
            }
            val cb_banner = convertView.findViewByIdExt<View>(R.id.view_cb_banner) as ConvenientBanner<Any>?
            cb_banner!!.visibility = if (bannerList.isNotEmpty()) View.VISIBLE else View.GONE
            if (bannerList.isNotEmpty()) {
                //开始轮播
                cb_banner.startTurning(4000)
                onMeasureBanner(cb_banner, bannerWidth, bannerHigh)
                cb_banner.setPages(
                        object : CBViewHolderCreator<Any> {
                            override fun createHolder(): NetworkImageBannerHolderView {
                                // Each holder gets a tag value built from Constant.AGE_BRACKET,
                                // the row position and groupModelID.
                                return NetworkImageBannerHolderView(R.drawable.bg_logo_place_holder, R.id.tag_99, Constant.AGE_BRACKET + parentPosition + "_" + groupModelID + "|")
                            }
                        }, bannerList as List<Any>)
                //设置指示器（顺序依次）
                cb_banner.setPageIndicator(intArrayOf(R.drawable.indexfoucs_oval_off, R.drawable.indexfoucs_oval_on))
                // Page indicator dots are shown only when there is more than one image to turn
                // through.
                if (bannerList.size == 1) {
                    cb_banner.setPointViewVisible(false)
                } else {
                    cb_banner.setPointViewVisible(true)
                }
                //设置轮播点击
                cb_banner.setOnItemClickListener(object : OnItemClickListener {
                    override fun onItemClick(index: Int) {
                        // index is a position in bannerList, so the clicked image's link is
                        // tracked with its position and then opened through SensorsUtils.dealUrl
                        // with the home-page origin info.
                        val imageVo = bannerList[index]
                        val url = imageVo.link
                        val map = HashMap<String, String>()
                        map["position"] = index.toString() + ""
                        map["url"] = url
                        AppTrackHelper.onEvent(context, "home_banner_click", map)
                        WebViewActivity.pushBusUrl(context, SensorsUtils.dealUrl(url, SensorsOriginVo("首页", item.native_category_title, "图片-轮播图")))
                    }
                })
                //                    设置轮播图状态
                cb_banner.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageSelected(position: Int) {
                        CrashTrail.getInstance().onPageSelectedEnter(position, MarketModelAdapter::class.java)
                        if (state) {
                            bannerPositionState.put(parentPosition, position)
                        }
                        state = true
                    }

                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                    }


                    override fun onPageScrollStateChanged(state: Int) {

                    }
                })

                // Restores the page recorded for this row, or page 0 if none was recorded.
                cb_banner.setcurrentitem(bannerPositionState.get(parentPosition))
            }
        }
        if (img_content_list != null) {
            val rv_icon_box = ViewHolder.get<RecyclerView>(convertView, R.id.rv_icon_box)
            // A new grid manager and MarketIconAdapter are created on every attach, and the icons
            // are tinted with the group's main_title_color.
            val gridLayoutManager = GridLayoutManager(context, 5)
            rv_icon_box.layoutManager = gridLayoutManager
            val marketIconAdapter = MarketIconAdapter(context, item.main_title_color)
            rv_icon_box.adapter = marketIconAdapter
            marketIconAdapter.resetData(img_content_list)

        }
    }

    override fun getGroupModelID(): String {
        return HomePageModelType.MODEL_MARKET_GROUP
    }

    /**
     * 设置banner尺寸
     *
     * @param mBanner 轮播对象
     * @param width   返回图片宽度
     * @param high    返回图片高度
     */

    private fun onMeasureBanner(mBanner: ConvenientBanner<*>, width: Int, high: Int) {
        // Non-positive sizes fall back to 322x115; with a 1080-pixel-wide screen that gives a
        // height of 1080 * 115 / 322 = 385 after integer division.
        var width = width
        var high = high
        if (width <= 0 || high <= 0) {
            width = 322
            high = 115
        }
        // The cast assumes the banner sits inside a RelativeLayout in adapter_market_group.
        val layoutParams = mBanner.layoutParams as RelativeLayout.LayoutParams
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(outMetrics)
        layoutParams.width = outMetrics.widthPixels
        layoutParams.height = layoutParams.width * high / width
        mBanner.layoutParams = layoutParams
    }
}
