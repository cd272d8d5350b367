package com.dorvino.pelvavik.ui.activity.calendar

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalsaza.libs.core.comm.utils.ViewUtil

/**
 * 开始助力时的头像：从第二个起与前一个隔开。
 */
class AssistPreItemDecoration(view: View) : RecyclerView.ItemDecoration() {
    private val space = ViewUtil.dip2px(view.context, 10f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) > 0) outRect.left = space
    }
}
