package com.dorvino.pelvavik.comm.view.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvino.pelvavik.ui.adapter.seckill.SecKillAdapter

/**
 * 秒杀页的外层列表：内层分类列表（ChildFixRecyclerView）不在顶部时外层不滚动；外层滚到底后，手指的移动和
 * 没滑完的惯性交给内层列表。内层回到顶部时把剩余惯性交还外层（见 ChildFixRecyclerView）。
 */
class ParentFixRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RecyclerView(context, attrs, defStyleAttr) {

    private val flingHelper = FlingHelper(context)
    private var velocityY = 0
    private var totalDy = 0
    private var lastY = 0f

    init {
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == SCROLL_STATE_IDLE) dispatchChildFling()
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                totalDy += dy
            }
        })
    }

    fun initLayoutManager() {
        layoutManager = object : LinearLayoutManager(context, VERTICAL, false) {
            override fun canScrollVertically(): Boolean = currentChild()?.isScrollTop() ?: true
        }
    }

    private fun currentChild(): ChildFixRecyclerView? = (adapter as? SecKillAdapter)?.getCurrentChildRecyclerView()

    private fun isScrollEnd() = !canScrollVertically(1)

    /** 外层停在底部时，把还没滑完的距离换成速度交给内层 */
    private fun dispatchChildFling() {
        if (isScrollEnd() && velocityY != 0) {
            val distance = flingHelper.getSplineFlingDistance(velocityY)
            if (distance > totalDy) currentChild()?.fling(0, flingHelper.getVelocityByDistance(distance - totalDy))
        }
        totalDy = 0
        velocityY = 0
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            velocityY = 0
            stopScroll()
        }
        if (ev.action != MotionEvent.ACTION_MOVE) lastY = 0f
        return super.dispatchTouchEvent(ev)
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        if (lastY == 0f) lastY = e.y
        if (isScrollEnd()) {
            val dy = (lastY - e.y).toInt()
            if (dy != 0) currentChild()?.scrollBy(0, dy)
        }
        lastY = e.y
        return super.onTouchEvent(e)
    }

    override fun fling(velocityX: Int, velocityY: Int): Boolean {
        val fling = super.fling(velocityX, velocityY)
        // Only downward flings the list accepted are kept for the child; the count restarts.
        this.velocityY = if (fling && velocityY > 0) velocityY else 0
        if (this.velocityY != 0) totalDy = 0
        return fling
    }
}
