/*
 * Outer vertical list of the home page that works with a nested ChildRecyclerView taken from its
 * HomePageModelAdapter. Its layout manager refuses vertical scrolling while that child is away
 * from its top. Once the outer list reaches its end, finger drags are forwarded to the child by
 * hand. A downward fling is recorded in fling(). When scrolling goes idle at the end, the distance
 * the fling would still have covered, minus what onScrolled counted in totalDy, is turned back
 * into a velocity and given to the child.
 */
package com.dorvino.pelvavik.ui.fragment.homepage.homemodel

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.dorvino.pelvavik.comm.view.recyclerview.FlingHelper

/**
 * 父列表RecyclerView
 */
 class ParentRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RecyclerView(context, attrs, defStyleAttr) {
     private val mFlingHelper: FlingHelper
     /**
      * Velocity of the last accepted downward fling, where zero means there is no fling to hand
      * on; cleared on touch down, by any non-downward fling and after each idle dispatch.
      */
     private var velocityY: Int = 0
     /**
      * Y of the previous touch event, used for forwarding drags; 0f marks the start of a gesture
      * and is restored on every non-move event.
      */
     private var lastY: Float = 0f
    private var mMaxDistance: Int = 0
    /**
     * Pixels the list has scrolled since the current fling began; compared with the fling's full
     * distance to find what remains for the child.
     */
    var totalDy: Int = 0
    var isStartFling : Boolean = false //是否开始惯性滚动，需要这个变量
    init {
        mFlingHelper = FlingHelper(context)
        mMaxDistance = mFlingHelper.getVelocityByDistance((ScreenUtils.getScreenHeight() * 4).toDouble())
        //滚动监听
         addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Idle is reached both when a fling runs out and when stopScroll() is called, so
                // the handoff check runs on every stop.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) { //滚动停止后
                    dispatchChildFling()
                    return
                }
            }
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The first scroll step after a fling starts restarts the count, so totalDy holds
                // only fling movement, this step included.
                if(isStartFling){
                    totalDy = 0
                    isStartFling = false
                }
                totalDy += dy
            }
        })
    }

    /**
     * 将剩余速度传递给子列表以完成fling
     */
    private fun childFling(velY: Int) {
        val childRecyclerView = findNestedScrollingChildRecyclerView()
        childRecyclerView?.fling(0, velY)
    }

     /**
      * Installs the vertical layout manager whose permission to scroll depends on the child list's
      * position.
      */
     fun initLayoutManager(){
         layoutManager = object :LinearLayoutManager(context) {
                override fun canScrollVertically(): Boolean {
                    val childRecyclerView = findNestedScrollingChildRecyclerView()
                    // With no child, or with a child at its top, the outer list may scroll;
                    // otherwise it is held still so the child keeps the gesture. While held,
                    // RecyclerView reports no vertical scroll range, so isScrollEnd() is true then
                    // too.
                    return childRecyclerView == null || childRecyclerView.isScrollTop
                }

                override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
                    var value = 0
                    // An exception during scrolling is printed and reported as 0 pixels consumed.
                    try{
                        value = super.scrollVerticallyBy(dy, recycler, state)
                    }catch (e:Exception){
                        e.printStackTrace()
                    }
                    return value
                }

                // Exceptions here are printed and not rethrown.
                override fun addDisappearingView(child: View?) {
                    try{
                        super.addDisappearingView(child)
                    }catch (e:Exception){
                        e.printStackTrace()
                    }
                }

                // Layout exceptions are printed and not rethrown.
                override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
                    try {
                        super.onLayoutChildren(recycler, state)
                    }catch (e:java.lang.Exception){
                        e.printStackTrace()
                    }
                }

                // Disables predictive item animations for this list.
                override fun supportsPredictiveItemAnimations(): Boolean {
                    return false
                }


            }.apply {
                orientation = RecyclerView.VERTICAL
            }
     }

    /**
     * 分发滚动结束后的剩余速度给子列表处理
     */
    private fun dispatchChildFling() {
        //需要该列表具备下列条件:
        //1. RecyclerView现在不能往下滚动了
        //2. 在RecyclerView的fling记录中曾有过fling行为
        if (isScrollEnd() && velocityY != 0) {
            val splineFlingDistance = mFlingHelper.getSplineFlingDistance(velocityY)
            // Example: if the recorded velocity would carry a fling 3000 px and the list moved
            // 1200 px before reaching its end, the child receives the velocity for the remaining
            // 1800 px.
            if (splineFlingDistance > totalDy) {
                val velocityByDistance =
                        mFlingHelper.getVelocityByDistance((splineFlingDistance - totalDy).toDouble())
                childFling(velocityByDistance)
            }
        }
        // Both are reset whether or not a handoff happened, so a later idle event cannot reuse an
        // old fling.
        totalDy = 0
        velocityY = 0
    }

    private fun isScrollEnd(): Boolean {
        // Direction 1 asks whether the list can still move toward its end.
        return !canScrollVertically(1)
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        // First event of a gesture: seed lastY so that the first delta is zero.
        if (lastY == 0f) {
            lastY = e.y
        }
        if (isScrollEnd()) {
            val child = findNestedScrollingChildRecyclerView()
            child?.let {
                // A finger moving up gives a positive delta that scrolls the child toward its end;
                // for example, lastY 500 and e.y 460 scroll it by 40 px. The delta is truncated to
                // whole pixels.
                val y = lastY - e.y
                if (y.toInt() != 0) {
                    child.scrollBy(0, y.toInt())
                }
            }
        }
        // Updated even when nothing is forwarded, so deltas always measure from the previous
        // event.
        lastY = e.y
        var value: Boolean = false
        // An exception from RecyclerView's own handling is printed and the event is reported as
        // unhandled.
        try {
            value = super.onTouchEvent(e)
        }catch (e:java.lang.Exception){
            e.printStackTrace()

        }
        return value
    }


    /**
     * dispatch事件时，需要重置几个参数(手指触摸down时，停止滚动)
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // velocityY is cleared before stopScroll() because stopping fires the idle callback, and
        // dispatchChildFling must then see no fling to hand on.
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            velocityY = 0
            stopScroll()
        }

        // Down, up and cancel all zero lastY, so each gesture's deltas start fresh in
        // onTouchEvent.
        if (ev != null && ev.action != MotionEvent.ACTION_MOVE) {
            lastY = 0f
        }
        var value: Boolean = false

        // If dispatch throws, the exception is printed and false is returned.
        try{
             value = super.dispatchTouchEvent(ev)
        }catch (e:Exception){
            e.printStackTrace()
        }
        return value
    }

    /**
     * 记录fling的速度
     */
    override fun fling(velX: Int, velY: Int): Boolean {
        val fling = super.fling(velX, velY)
        // Only an accepted fling toward the list end (positive velY) is recorded; any other fling
        // clears velocityY, so no handoff follows.
        if (fling && velY > 0) {
            isStartFling = true
            this.velocityY = velY
        } else {
            velocityY = 0
        }
        return fling
    }

    /**
     * 从首页适配器中取当前的子列表
     */
    private fun findNestedScrollingChildRecyclerView(): ChildRecyclerView? {
        var childRecyclerView: ChildRecyclerView? = null
        val adapter = adapter
        // A child comes only from a HomePageModelAdapter; any other adapter, or a current child
        // that is not a ChildRecyclerView, gives null.
        if (adapter is HomePageModelAdapter) {
            childRecyclerView = adapter.getCurrentChildRecyclerView() as? ChildRecyclerView
        }
        return childRecyclerView
    }


    override fun scrollToPosition(position: Int) {
        // The child jumps to the same index at once, and the outer list jumps 50 ms later via
        // postDelayed.
        findNestedScrollingChildRecyclerView()?.scrollToPosition(position)
        postDelayed(Runnable {
            super.scrollToPosition(position)
        },50)



    }
}
