/*
 * Spaces the items of a RecyclerView grid or staggered grid by splitting the horizontal gap into
 * halves between neighbouring columns and putting the vertical gap either above or below each
 * item. The Builder turns dimension resources into pixels and passes them to the private
 * constructor, so build() is the only way to create one. For every item, getItemOffsets reads the
 * column count from the layout manager and the item's column from its layout params.
 */
package com.pelvavik.library.le_library.comm.view

import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class SpaceItemDecoration private constructor(val mHorizonSpan: Int,
                          val mVerticalSpan: Int,
                          val topSpan:Boolean) : RecyclerView.ItemDecoration() {

    /**
     * Returns -1 for any other layout manager, such as a linear one.
     */
    private fun getSpanCount(parent: RecyclerView): Int {
        var spanCount = -1
        val layoutManager = parent.layoutManager
        if (layoutManager is GridLayoutManager) {
            spanCount = layoutManager.spanCount
        } else if (layoutManager is StaggeredGridLayoutManager) {
            spanCount = layoutManager.spanCount
        }
        return spanCount
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val params = view.layoutParams
        val spanCount = getSpanCount(parent)
        // spanIndex is the item's 0-based column.
        val childPosition = when (params) {
            is GridLayoutManager.LayoutParams -> params.spanIndex;
            is StaggeredGridLayoutManager.LayoutParams -> params.spanIndex
            else -> -1
        }
        // A single column gets no side offsets.
        if (spanCount == 1) {
            outRect.left = 0
            outRect.right = 0
        } else {
            // lastColumn counts from the item's column to the right edge. With 3 spans, index 0
            // gives 3 (leftmost), 2 gives 1 (rightmost) and 1 gives 2 (middle). With a span of 20,
            // the outer edges get 0 and each inner side gets 10, so neighbouring items end up 20
            // apart.
            val lastColumn = spanCount - childPosition
            if (lastColumn == spanCount) {//left
                outRect.left = 0
                outRect.right = mHorizonSpan / 2
            } else if (lastColumn == 1) {//right
                outRect.left = mHorizonSpan / 2
                outRect.right = 0
            } else {
                outRect.left = mHorizonSpan / 2
                outRect.right = mHorizonSpan / 2
            }
        }
        // Only one vertical side gets space.
        if (topSpan){
            outRect.top = mVerticalSpan
            outRect.bottom = 0
        }else{
            outRect.top = 0
            outRect.bottom = mVerticalSpan
        }
    }


    class Builder(context: Context) {

        private val mContext: Context
        private val mResources: Resources
        private var mHorizonSpan = 0
        private var mVerticalSpan = 0
        /**
         * The default of false puts the vertical gap below each item.
         */
        private  var topSpan = false


        init {
            this.mContext = context
            this.mResources = context.getResources()
        }

        /**
         * @param horizontal -> resId: Dimension
         */
        fun setHorizontalSpan(@DimenRes horizontal: Int): Builder {
            // getDimensionPixelSize rounds the dimension to whole pixels.
            this.mHorizonSpan = mResources.getDimensionPixelSize(horizontal)
            return this
        }

        fun setTopVerticalSpan(topSpan:Boolean):Builder{
            this.topSpan=topSpan
            return this
        }

        fun setVerticalSpan(@DimenRes vertical: Int): Builder {
            this.mVerticalSpan = mResources.getDimensionPixelSize(vertical)
            return this
        }

        fun build(): SpaceItemDecoration {
            return SpaceItemDecoration(mHorizonSpan, mVerticalSpan, topSpan)
        }
    }
}
