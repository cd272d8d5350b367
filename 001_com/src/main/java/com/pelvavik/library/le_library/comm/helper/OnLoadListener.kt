/*
 * Callback contract a paging list calls, with its adapter and page number, to fetch one page.
 */
package com.pelvavik.library.le_library.comm.helper

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

interface OnLoadListener<T> {
    //加载下一页
    fun onLoad(adapter: BaseQuickAdapter<T, out BaseViewHolder>, page: Int)
}
