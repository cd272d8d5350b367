/*
 * Drives page-by-page loading for a BaseQuickAdapter list. The adapter's load-more trigger and
 * load() both pass the current page to the listener. The listener then reports back through
 * loadComplete, loadFail or loadEnd, and only loadComplete advances the page.
 */
package com.pelvavik.library.le_library.comm.helper

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class PagingHelper<T> private constructor(recyclerView: RecyclerView, val adapter: BaseQuickAdapter<T, out BaseViewHolder>, private val onLoadListener: OnLoadListener<T>?) {
    /**
     * Next page to request; starts at 1 and changes only in load() and loadComplete().
     */
    var page = 1

    init {
        // Fires when the list reaches its end and reuses the current page, so after loadFail the
        // same page is requested again.
        adapter.setOnLoadMoreListener({
            onLoadListener?.onLoad(adapter, page)
    }, recyclerView)
    }


    /**
     * 加载指定页，默认第一页
     */
    fun load(page: Int = 1) {
        this.page = page
        onLoadListener?.onLoad(adapter, page)
    }

    /**
     * 加载成功
     */
    fun loadComplete() {
        adapter.loadMoreComplete()
        // Example: load() asks for page 1, success makes this 2, and the next end-of-list trigger
        // asks for page 2.
        page++
    }

    /**
     * 加载失败
     */
    fun loadFail() {
        adapter.loadMoreFail()
    }

    /**
     * 加载全部完成
     */
    fun loadEnd() {
        adapter.loadMoreEnd()
    }

    companion object {
        fun <T> bindAdapter(recyclerView: RecyclerView, adapter: BaseQuickAdapter<T, out BaseViewHolder>, onLoadListener: OnLoadListener<T>?): PagingHelper<T> {
            return PagingHelper(recyclerView, adapter, onLoadListener)

        }
    }
}
