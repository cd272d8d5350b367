package com.dorvino.pelvavik.ui.fragment.homepage.homemodel

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * 首页猜你喜欢里的子列表：ParentRecyclerView 只在子列表回到顶部时自己滚动，并把没滑完的惯性交给它。
 */
open class ChildRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RecyclerView(context, attrs, defStyleAttr) {

    /** 是否已在顶部（不能再向上滚动） */
    val isScrollTop: Boolean
        get() = !canScrollVertically(-1)
}
