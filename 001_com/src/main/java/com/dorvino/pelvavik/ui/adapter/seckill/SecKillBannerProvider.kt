/*
 * Shows the seckill banner carousel. It hides the row when there are no images; otherwise it fills
 * the banner and opens tapped links in a web view after tracking them. It remembers the selected
 * page for each adapter position. Auto-turning starts only on the first bind of a position, and
 * pause and resume act on the banner bound last.
 */
package com.dorvino.pelvavik.ui.adapter.seckill

import android.content.Context
import android.util.SparseIntArray
import android.view.View

import androidx.viewpager.widget.ViewPager

import com.bigkoo.convenientbanner.ConvenientBanner
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.view.CardImageHolderView
import com.dorvino.pelvavik.ui.activity.WebViewActivity
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.dalsaza.libs.core.frame.adapter.group.IGroupAdapterActivityLife
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils
import com.pelvavik.library.le_library.comm.utils.TestABUtil
import com.pelvavik.library.le_library.kotlin.SecKillCollectionVo
import com.pelvavik.library.le_library.model.ImageVo

class SecKillBannerProvider : BaseItemProvider<SecKillCollectionVo, BaseViewHolder>(), IGroupAdapterActivityLife {

    companion object {

        /**
         * Interval in milliseconds passed to startTurning.
         */
        private const val TURNING_DURATION = 4000

        /**
         * Reads the banner_source A/B flag, with the given default string as fallback.
         */
        fun getBannerAbTest(context: Context?): String {
            return TestABUtil.getTestInStringFlag(context, "banner_source", "daguan")
        }
    }

    /**
     * Holds only the most recently bound banner. A hidden row leaves it unchanged.
     */
    private var mBanner: ConvenientBanner<ImageVo>? = null
    /**
     * Reset on each bind so that the first page selection after a bind is not stored. Every
     * selection sets it back to true.
     */
    private var state = false
    /**
     * Both maps are keyed by adapter position. get returns 0 for an unset key, meaning page 0 and
     * turning not yet started.
     */
    private val bannerPositionState = SparseIntArray()
    private val bannerTurningState = SparseIntArray()

    override fun onActivityOnPause() {
        mBanner?.stopTurning()
    }

    override fun onActivityOnResume() {
        mBanner?.startTurning(TURNING_DURATION.toLong())
    }

    override fun layout(): Int {
        return R.layout.adapter_skill_banner_layout
    }

    override fun viewType(): Int {
        return 1
    }

    override fun convert(helper: BaseViewHolder, item: SecKillCollectionVo, position: Int) {
        state = false
        // 广告区域
        val imageList: List<ImageVo>? = item.banner_info?.banner_list
        if (imageList.isNullOrEmpty()) {
            helper.itemView.visibility = View.GONE
            return
        }
        helper.itemView.visibility = View.VISIBLE
        mBanner = helper.getView<ConvenientBanner<ImageVo>>(R.id.view_cb_banner)
        if (bannerTurningState.get(position) == 0) {
            bannerTurningState.put(position, 1)
            mBanner?.startTurning(TURNING_DURATION.toLong())
        }
        mBanner?.setPageIndicator(intArrayOf(R.drawable.classify_pic_slideoff, R.drawable.classify_pic_slideon))
        mBanner?.setPages({
            CardImageHolderView(R.drawable.bg_logo_place_holder, true)
        }, imageList)
        mBanner?.setOnItemClickListener { i ->
            val advertisingUrl = imageList[i].link
            AppTrackUtils.trackSecKill(mContext,"轮播图", i, advertisingUrl, null, null, null, null)
            WebViewActivity.push(mContext, advertisingUrl, true, true, false)
        }
        mBanner?.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(index: Int) {
                // After a bind, the first selection is skipped. If the user then swipes to page 2,
                // 2 is stored under this row's position, and the next bind of that position calls
                // setcurrentitem(2).
                if (state) {
                    bannerPositionState.put(position, index)
                }
                state = true
            }

            override fun onPageScrollStateChanged(state: Int) {}

        })
        mBanner?.setcurrentitem(bannerPositionState.get(position))
    }

}
