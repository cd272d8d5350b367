/*
 * A RecyclerView that keeps each touch gesture from its ancestors by disallowing their intercepts
 * on ACTION_DOWN, with private helpers for scroll-direction and last-page checks.
 */
package com.dorvino.pelvavik.comm.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

class CommentInterceptRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {

    private var mLastX = 0
    private var mLastY = 0

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            //当点下去的时候，通知父布局不去管子view
            requestDisallowInterceptTouchEvent(true)
        }
        return super.dispatchTouchEvent(ev)
    }


    private fun isHorizontalScroll(x: Float, y: Float): Boolean {
        return abs(y - mLastY) < abs(x - mLastX)
    }


    private fun isScrollLeft(x: Float): Boolean {
        return x - mLastX < 0
    }

    private fun isReachLastPage(): Boolean {
        // True only for a LinearLayoutManager whose last visible position equals itemCount - 1,
        // for example 10 items with position 9 visible.
        return if (adapter == null) {
            false
        } else when (layoutManager) {
            null -> false
            is LinearLayoutManager -> adapter!!.itemCount - 1 == (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
            else -> false
        }
    }


}
