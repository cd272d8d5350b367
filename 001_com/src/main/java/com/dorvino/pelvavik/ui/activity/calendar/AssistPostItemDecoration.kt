package com.dorvino.pelvavik.ui.activity.calendar

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalsaza.libs.core.comm.utils.ViewUtil

/**
 * 助力中的好友头像：从第二个起压住前一个的一部分。
 */
class AssistPostItemDecoration(view: View) : RecyclerView.ItemDecoration() {
    private val overlap = ViewUtil.dip2px(view.context, 8f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) > 0) outRect.left = -overlap
    }
}
