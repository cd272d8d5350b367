/*
 * A RecyclerView nested in a ParentFixRecyclerView that hands leftover upward fling momentum to
 * the parent once it reaches its own top. fling records a negative velocity and sets isStartFling.
 * onScrolled then restarts totalDy at the first scroll after the fling and sums dy from there.
 * When scrolling goes idle, dispatchParentFling converts the velocity to a distance, subtracts
 * what was already scrolled and flings the nearest ParentFixRecyclerView ancestor with the rest. A
 * touch-down clears the stored velocity, and every state change also posts a bus event.
 */
package com.dorvino.pelvavik.comm.view.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewParent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalsaza.libs.core.comm.bus.BusManager
import com.dalsaza.libs.core.comm.utils.DeviceUtil

/**
 *说明：内部的recyclerview
 */

open class ChildFixRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RecyclerView(context, attrs, defStyleAttr) {
    var isHidden = false
    /**
     * Sum of dy since the latest fling began. It is negative while moving toward the top.
     */
    var totalDy = 0
    //父容器
    var mParentRecyclerView: ParentFixRecyclerView? = null
    /**
     * Holds only negative fling velocities and is zero otherwise.
     */
    private var mVelocityY: Int = 0//滑动速度
    //惯性帮助类
    private val mFlingHelper: FlingHelper = FlingHelper(context);
    //最大滑行距离  四屏
    private var mMaxDistance = mFlingHelper.getVelocityByDistance((DeviceUtil.getWindowHeight(context) * 4).toDouble())

    //手指快速滑动
    var isStartFling = false

    init {
        // Disables the overscroll glow so the hand-off to the parent shows no edge effect.
        overScrollMode = View.OVER_SCROLL_NEVER
        initScrollListener()
        isHidden = true
    }

    private fun initScrollListener() {
        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            //newState:当前滚动状态
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                //状态停下来 触发父View的惯性滑动
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    dispatchParentFling()
                }
                // Assumes a LinearLayoutManager or one of its subclasses. Any other layout manager
                // makes this cast throw.
                val findFirstVisibleItemPosition = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                // Posts true when the first visible position is below 9. For example, position 5
                // posts true and position 12 posts false.
                BusManager.getDefault().postEvent("CHANGE_SEC_KILL_SCROLL_TOP_HIDDEN", findFirstVisibleItemPosition < 9)
                super.onScrollStateChanged(recyclerView, newState)
            }

            //dy:向下滑动果负的 向上滑动是正的
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                //快速滑动后  不是SCROLL_STATUS_DRAGGING 所以用标示判断
                if (isStartFling) {
                    // The first scroll after a fling drops earlier drag distance, so totalDy
                    // counts only the fling's own travel.
                    totalDy = 0
                    isStartFling = false
                }
                totalDy += dy//总的滑动量
            }
        })
    }

    /**
     * 滑到顶部时，把剩余的惯性滑动交给父容器
     */
    private fun dispatchParentFling() {
        //滑动距离 = 手指的移动距离+惯性滑动的距离
        //分发惯性，子Recycleview已经滑动的距离totalDy和惯性可以滑动的距离的一个比较
        mParentRecyclerView = findParentRecyclerView()
        // Nothing is handed off when no ParentFixRecyclerView ancestor exists.
        mParentRecyclerView?.let {
            if (isScrollTop() && mVelocityY != 0) {//滑动到顶部&&滑动速度！=0
                //惯性滑动的距离
                var splineFlingDistance = mFlingHelper.getSplineFlingDistance(mVelocityY)
                //如果惯性滑动的距离大于我们已经划过的距离，就需要接管未完成的滑动距离
                if (splineFlingDistance > Math.abs(totalDy)) {
                    // Example: if FlingHelper gives 3000 px for the velocity and totalDy is -1200,
                    // then 3000 > 1200, so the parent flings upward with the velocity for 1800 px.
                    it.fling(0, -mFlingHelper.getVelocityByDistance((splineFlingDistance + totalDy).toDouble()))
                }
                // The values are cleared even without a hand-off, so one fling is passed to the
                // parent at most once.
                totalDy = 0
                mVelocityY = 0
            }
        }
    }

    /**
     * 找到父容器
     */
    private fun findParentRecyclerView(): ParentFixRecyclerView? {
        var parent: ViewParent? = parent
        // Walks up the parent chain and returns null when it passes the root without a match.
        while (parent != null && parent !is ParentFixRecyclerView) {
            parent = parent.parent
        }
        return parent as? ParentFixRecyclerView
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // A new touch-down cancels any pending hand-off from an earlier fling.
        if (ev?.action == MotionEvent.ACTION_DOWN) {//按下时重置滑动速度
            mVelocityY = 0
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 是否滑到顶部
     */
    fun isScrollTop() = !canScrollVertically(-1)


    override fun fling(velocityX: Int, velocityY: Int): Boolean {
        // Refuses to fling while detached and returns false without recording anything.
        if (!isAttachedToWindow)
            return false
        var fling = super.fling(velocityX, velocityY)
        // Only accepted upward flings (negative velocity) are recorded for the hand-off.
        if (fling && velocityY < 0) {
            isStartFling = true
            mVelocityY = velocityY
        } else {
            mVelocityY = 0
        }
        return fling
    }
}
