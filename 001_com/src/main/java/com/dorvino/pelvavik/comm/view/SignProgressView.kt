/*
 * A FrameLayout that inflates one layout holding a three-item and a five-item sign-in row, and
 * shows the row matching the list given to refreshStatus while hiding the other. Every constructor
 * runs init, which keeps the inflated root for the later id lookups. dealStatus then walks the
 * chosen row's children by position, so the XML child order is part of its contract.
 */
package com.dorvino.pelvavik.comm.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.kotlin.findViewByIdExt
import com.dorvino.pelvavik.model.SignVo

class SignProgressView : FrameLayout {

    private lateinit var rootLayout: View

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    /**
     * 处理需要显示的view的状态
     * @param  mRootView     需要修改信息的主viwe
     * @param  signVos       数据源列表
     */
    private fun dealStatus(mRootView: ViewGroup, signVos: List<SignVo>) {
        // Child 0 must be the row of day items and child 1 the reward TextView; any other layout
        // order makes these casts throw ClassCastException.
        val mWeekLayout = (mRootView.getChildAt(0) as ViewGroup)
        val tvRewardStatus = mRootView.getChildAt(1) as TextView
        val goodsLevelSize = mWeekLayout.childCount
        // The bound comes from the row's child count, not the list, so signVos needs at least that
        // many items or signVos[i] throws; refreshStatus only passes sizes 3 or 5 to the matching
        // row.
        for (i in 0 until goodsLevelSize) {
            val weekItem = mWeekLayout.getChildAt(i) as ViewGroup
            val signVo = signVos[i]
            val tvSignStatus = weekItem.getChildAt(0)
            val innerLayout = weekItem.getChildAt(1) as ViewGroup
            val ivSignStatus = innerLayout.getChildAt(0) as ImageView
            val tvDaysStatus = innerLayout.getChildAt(1) as TextView
            // Only status "1" enables the label and icon; any other value, null included, disables
            // both.
            tvSignStatus.isEnabled = signVo.status == "1"
            ivSignStatus.isEnabled = signVo.status == "1"
            tvDaysStatus.text = signVo.date
            // Only the last item's multiple drives the reward text: a multiple of 2 shows "x2",
            // while 0 or a negative value hides it.
            if (i == goodsLevelSize -1){//最后一个显示积分多倍
                val multiple = signVo.multiple
                if (multiple > 0) {
                    tvRewardStatus.text = "x$multiple"
                    tvRewardStatus.visibility = View.VISIBLE
                } else {
                    tvRewardStatus.visibility = View.GONE
                }
            }
        }
    }

    private fun init(context: Context) {
        // With a non-null root, inflate attaches the layout to this view and returns that root, so
        // rootLayout is this view itself.
        val mRootView = LayoutInflater.from(context).inflate(R.layout.view_sign_progress_layout, this) //绑定XML文件
        rootLayout = mRootView
    }

    fun refreshStatus(list: List<SignVo>) {
        var mCurrentView: ViewGroup? = null
        // Sizes 3 and 5 select a row and hide the other; any other size, an empty list included,
        // hides both and skips dealStatus.
        when (list.size) {
            3 -> {
                mCurrentView = rootLayout.findViewByIdExt<ViewGroup>(R.id.ll_sign_progress_3_layout)
                rootLayout.findViewByIdExt<View>(R.id.ll_sign_progress_5_layout).visibility = View.GONE
            }
            5 -> {
                mCurrentView = rootLayout.findViewByIdExt<ViewGroup>(R.id.ll_sign_progress_5_layout)
                rootLayout.findViewByIdExt<View>(R.id.ll_sign_progress_3_layout).visibility = View.GONE
            }
            else -> {
                rootLayout.findViewByIdExt<View>(R.id.ll_sign_progress_3_layout).visibility = View.GONE
                rootLayout.findViewByIdExt<View>(R.id.ll_sign_progress_5_layout).visibility = View.GONE
            }
        }
        if (mCurrentView != null) {
            mCurrentView.visibility = View.VISIBLE
            dealStatus(mCurrentView, list)
        }
    }

}
