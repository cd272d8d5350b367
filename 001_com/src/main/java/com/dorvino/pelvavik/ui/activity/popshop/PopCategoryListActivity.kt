package com.dorvino.pelvavik.ui.activity.popshop

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.model.request.KeywordFilterRequest
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalsaza.libs.core.comm.utils.NavigationUtil
import com.dalsaza.libs.core.net.http.HttpContext
import com.dalsaza.libs.core.net.http.RequestListener
import com.dalsaza.libs.core.net.http.RequestOptions
import com.pelvavik.library.le_library.comm.network.LeHttpHelper
import com.pelvavik.library.le_library.config.LeConstant
import com.pelvavik.library.le_library.config.UrlProvider
import com.pelvavik.library.le_library.model.response.PopProductsResponse
import com.pelvavik.library.le_library.ui.BaseActivity

/**
 * The products of one category of a pop store, a page of 20 at a time, in the store's grid.
 */
class PopCategoryListActivity : BaseActivity() {
    companion object {
        const val INTENT_CATEGORY_TYPE = "INTENT_CATEGORY_TYPE"
        const val INTENT_CATEGORY_ID = "INTENT_CATEGORY_ID"
        const val INTENT_CATEGORY_NAME = "INTENT_CATEGORY_NAME"

        /**
         * popCategoryType is the store's pop_category_type: 0 means its categories are the
         * platform's, any other value means the store's own.
         */
        @JvmStatic
        fun jump(context: Context, popCategoryType: Int, categoryId: String?, name: String?, popStoreId: String?) {
            val intent = Intent(context, PopCategoryListActivity::class.java)
            intent.putExtra(INTENT_CATEGORY_TYPE, popCategoryType)
            intent.putExtra(INTENT_CATEGORY_ID, categoryId)
            intent.putExtra(INTENT_CATEGORY_NAME, name)
            intent.putExtra(PopShopHomeActivity.INTENT_POP_SHOP_ID, popStoreId)
            NavigationUtil.navigationTo(context, intent)
        }
    }

    private val mAdapter = PopShopHomeAdapter(ArrayList())
    private var mNextRequestPage = 1

    override fun onLayoutInflate(): Int {
        return R.layout.activity_pop_category_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        navigationController.setTitle(intent.getStringExtra(INTENT_CATEGORY_NAME) ?: "")
        val recyclerView = findViewById<RecyclerView>(R.id.rcv_product)
        recyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerView.adapter = mAdapter
        mAdapter.setEnableLoadMore(true)
        mAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener { requestProducts() }, recyclerView)
        requestProducts()
    }

    private fun requestProducts() {
        val page = mNextRequestPage
        val request = KeywordFilterRequest()
        request.search_type = 2
        val categoryId = intent.getStringExtra(INTENT_CATEGORY_ID)
        val categoryTerm = if (intent.getIntExtra(INTENT_CATEGORY_TYPE, 0) == 0) "ctyids:" else "popCategoryId:"
        request.queryList = listOf("popShopId:" + intent.getStringExtra(PopShopHomeActivity.INTENT_POP_SHOP_ID), "isPop:1", categoryTerm + categoryId)
        request.filterList = listOf("mfctcode:", "price:")
        request.sortList = listOf("comprehensive:false")
        request.start = page
        request.rows = 20
        request.channel = 0
        val helper = LeHttpHelper(this, RequestOptions().apply { setRequestType("post") })
        helper.post(UrlProvider.getB2cUrl("solr/product/productQuery/"), request, PopProductsResponse::class.java, object : RequestListener() {
            override fun onHttpRequestBegin(url: String) {
                super.onHttpRequestBegin(url)
                if (page == 1) dialogHUB.showProgress()
            }

            override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                super.onHttpRequestComplete(url, httpContext)
                dialogHUB.dismiss()
                if (httpContext.code != LeConstant.CODE.CODE_OK) {
                    if (page == 1) dialogHUB.showNotErrorView { requestProducts() } else mAdapter.loadMoreFail()
                    return
                }
                val response = httpContext.responseObject as PopProductsResponse
                mNextRequestPage++
                val items = PopDataUtils.transLoadMoreData(true, response.data)
                if (page == 1) mAdapter.setNewData(items) else mAdapter.addData(items)
                if (mNextRequestPage > response.pages) mAdapter.loadMoreEnd(page == 1) else mAdapter.loadMoreComplete()
            }
        })
    }
}
