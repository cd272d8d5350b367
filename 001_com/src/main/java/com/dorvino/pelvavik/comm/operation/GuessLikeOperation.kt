/*
 * Shows a paged two-column grid of recommended products. The Builder collects a title, a scene
 * type and header views, and initRecyclerView sets up the grid, the adapter and a PagingHelper.
 * Each load from that PagingHelper calls requestDataList, which posts a request and writes the
 * result into the adapter. The callback then reports end, complete or failed back to pagingHelper,
 * so initRecyclerView must run before any request. On page one the title is inserted as the first
 * data item.
 */
package com.dorvino.pelvavik.comm.operation

import android.content.Context
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.provider.ProductRecommendProvider
import com.dorvino.pelvavik.model.request.ProductRecomRequest
import com.dorvino.pelvavik.ui.adapter.GuessLikeMultipleAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalsaza.libs.core.net.http.HttpContext
import com.pelvavik.library.le_library.comm.helper.OnLoadListener
import com.pelvavik.library.le_library.comm.helper.PagingHelper
import com.pelvavik.library.le_library.comm.impl.LeRequestListener
import com.pelvavik.library.le_library.comm.network.HttpHelperBuilder
import com.pelvavik.library.le_library.comm.utils.ProductRecommendTrackUtil
import com.pelvavik.library.le_library.comm.view.SpaceItemDecoration
import com.pelvavik.library.le_library.config.LeConstant
import com.pelvavik.library.le_library.model.response.ProductRecomResponse

import java.util.ArrayList

/**
 * 商品推荐列表
 */
class GuessLikeOperation private constructor() {
    private var title: String? = "猜你喜欢"
    private var type: String = ProductRecommendProvider.TYPE_MINE
    private var headerViewList: List<View>? = null

    /**
     * Assigned only in initRecyclerView. Both request callbacks call it, so using them earlier
     * throws an uninitialized-property error.
     */
    internal lateinit var pagingHelper: PagingHelper<Any>

    /**
     * Defaults match the outer class, and header views accumulate in the order addHeaderView is
     * called.
     */
    class Builder {
        private var title: String? = "猜你喜欢"
        private var type: String = ProductRecommendProvider.TYPE_MINE
        private var headerViewList: MutableList<View> = ArrayList()

        fun setTitle(title: String?): Builder {
            this.title = title
            return this
        }

        fun setType(type: String): Builder {
            this.type = type
            return this
        }

        fun addHeaderView(headerView: View): Builder {
            headerViewList.add(headerView)
            return this
        }

        fun build(): GuessLikeOperation {
            val guessLikeOperation = GuessLikeOperation()
            guessLikeOperation.title = title
            guessLikeOperation.type = type
            // The builder's own list is handed over, not a copy, so headers added to the builder
            // after build() still appear once initRecyclerView reads the list.
            guessLikeOperation.headerViewList = headerViewList
            return guessLikeOperation
        }
    }

    /**
     * 请求数据
     */
    private fun requestDataList(context: Context, adapter: GuessLikeMultipleAdapter, page: Int) {
        val recomType = this.type
        val mSkuId: String? = null

        // Each page asks for 20 products of the configured scene type with is_promotion set to 1.
        // The sku is attached only when mSkuId is non-empty.
        val request = ProductRecomRequest()
        request.scene_type = recomType
        request.page_index = page
        request.page_size = 20
        request.is_promotion = 1
        if (!TextUtils.isEmpty(mSkuId)) {
            request.sku = mSkuId
        }

        HttpHelperBuilder.getSilentHttpHelper(context)
                .post(LeConstant.API.URL_BASE + "daGuanRecomment/daGuanLikeRecomment/", request, ProductRecomResponse::class.java, object : LeRequestListener() {
                    override fun onRequestFailed(url: String, httpContext: HttpContext) {
                        pagingHelper.loadFail()
                    }

                    override fun onRequestSuccess(url: String, httpContext: HttpContext) {
                        val resultList: ProductRecomResponse = httpContext.responseObject as ProductRecomResponse
                        // A missing product list becomes an empty one, so the page still completes
                        // and the paging state still advances.
                        val proList = resultList.product_list ?: ArrayList<Any>()
                        val isEnd = resultList.is_end

                        // Page 1 replaces all data and then inserts the title at index 0, ahead of
                        // the products. For example, 20 products give 21 items. Later pages append
                        // after the existing items.
                        if (page == 1) {
                            adapter.setNewData(proList)
                            if (title != null) {
                                adapter.addData(0, title!!)
                            }
                        } else {
                            adapter.addData(proList)
                        }

                        // is_end decides whether PagingHelper stops asking for more pages or waits
                        // for the next scroll load.
                        if (isEnd) {
                            pagingHelper.loadEnd()
                        } else {
                            pagingHelper.loadComplete()
                        }
                    }
                })
    }

    fun initRecyclerView(mContext: Context, mRecyclerView: RecyclerView) {
        // Two vertical columns. GAP_HANDLING_NONE keeps items from being reshuffled between
        // columns when new pages arrive. That strategy also turns off measuring by the rows, so the
        // grid keeps it on: a wrap_content list in a scrolling parent gets its height from its rows.
        val layoutManager = object : StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
            override fun isAutoMeasureEnabled(): Boolean = true
        }
        layoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        mRecyclerView.layoutManager = layoutManager
        mRecyclerView.itemAnimator = null

        // Spacing is added only when the RecyclerView has no decoration yet, so calling this twice
        // on one view does not double the gaps.
        if (mRecyclerView.itemDecorationCount < 1) {
            mRecyclerView.addItemDecoration(SpaceItemDecoration.Builder(mContext).setHorizontalSpan(R.dimen.space_7).setVerticalSpan(R.dimen.space_7).build())
        }

        val mAdapter: BaseQuickAdapter<Any, BaseViewHolder> = GuessLikeMultipleAdapter(ProductRecommendTrackUtil.recommendType2TrackName(type))

        // Header views are attached before binding, in the order they were added to the Builder.
        if (headerViewList != null) {
            headerViewList!!.forEach {
                mAdapter.addHeaderView(it)
            }
        }

        mAdapter.bindToRecyclerView(mRecyclerView)
        pagingHelper = PagingHelper.bindAdapter(mRecyclerView, mAdapter, object : OnLoadListener<Any> {
            override fun onLoad(adapter: BaseQuickAdapter<Any, out BaseViewHolder>, page: Int) {
                // The adapter handed back is the GuessLikeMultipleAdapter created above, which is
                // why the cast holds.
                val mAdapter = adapter as GuessLikeMultipleAdapter
                requestDataList(mContext, mAdapter, page)
            }
        })

        // Starts the first load; later pages come from PagingHelper calling onLoad.
        pagingHelper.load()
    }
}
