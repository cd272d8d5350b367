package com.dorvino.pelvavik.comm.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 行间距：除第一行外，每个条目上方留 space 像素（网格按行计）。
 */
class SpaceTopItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        val columns = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        outRect.top = if (position >= columns) space else 0
    }
}
