/*
 * Shows a paged, vertically scrolling list of seckill products for one schedule and refreshes it
 * whenever the category code stored in the in-memory cache has changed. Becoming visible calls
 * resetData, which compares that cached code with the last one used and, if they differ, restarts
 * at page 1. Scrolling to the end calls requestSecKill for the next page through the adapter's
 * load-more hook. Each response keeps only the entry whose scheduleid matches scheduleId, and its
 * products either replace or extend the adapter data. mNextRequestPage, lastCategoryCode and the
 * adapter are the state shared between these steps.
 */
package com.dorvino.pelvavik.ui.adapter.seckill

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.operation.SecKillOperation
import com.dorvino.pelvavik.comm.view.recyclerview.ChildFixRecyclerView
import com.dorvino.pelvavik.comm.view.recyclerview.OnUserVisibleChange
import com.dorvino.pelvavik.model.response.SecKillListResponse
import com.dalsaza.libs.core.net.http.HttpContext
import com.dalsaza.libs.core.net.http.RequestListener
import com.dalsaza.libs.core.net.http.RequestOptions
import com.pelvavik.library.le_library.comm.network.LeHttpHelper
import com.pelvavik.library.le_library.config.LeConstant
import com.pelvavik.library.le_library.model.request.BasePagingRequest
import com.pelvavik.library.le_library.ui.BaseSystemActivity

class SecKillCategoryView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ChildFixRecyclerView(context, attrs, defStyleAttr), OnUserVisibleChange {
    var recTag: String? = null
        set(value) {
            field = value
            // The adapter is built in init, so any later assignment to recTag is passed straight
            // on to it.
            mAdapter?.secKillTime = value
        }
    var skus: List<String>? = null
    var position: Int = 0

    private var mAdapter: SecKillProductAdapter? = null
    private var mNextRequestPage = 0
    var scheduleId: String? = ""
    var seckillTime: String? = ""
    var lastCategoryCode: String? = ""
    var httpHelper: LeHttpHelper? = null

    init {
        // Paging is 1-based, so this overwrites the 0 from the field initializer before any
        // request is sent.
        mNextRequestPage = 1
        initRecyclerView()
    }

    private fun initRecyclerView() {
        mAdapter = SecKillProductAdapter()
        // recTag is still null while init runs, so the adapter receives null here and the value
        // set on recTag afterwards.
        mAdapter?.secKillTime = recTag
        val view = LayoutInflater.from(context).inflate(R.layout.include_page_empty_view, null, false)
        view.findViewById<TextView>(com.dorvino.pelvavik.busmodule.R.id.tv_title).text = "秒杀小编编辑中，敬请期待…"
        mAdapter?.emptyView = view
        // Load-more calls use the default ifLoading = false, so scrolling never shows the progress
        // overlay.
        mAdapter?.setOnLoadMoreListener({ requestSecKill() }, this)
        layoutManager = LinearLayoutManager(context)
        adapter = mAdapter
    }

    private fun requestSecKill(ifLoading: Boolean = false) {
        // The helper is created on the first request and then reused for every later page.
        if (httpHelper == null) {
            httpHelper = LeHttpHelper(context, RequestOptions("post"))
        }
        // Each request asks for 20 items of page mNextRequestPage.
        val basePagingRequest = BasePagingRequest(mNextRequestPage, 20)
        SecKillOperation.getPreSecKillList(
            httpHelper,
            "",
            scheduleId,
            lastCategoryCode,
            seckillTime,
            skus,
            basePagingRequest,
            object : RequestListener() {
                override fun onHttpRequestBegin(url: String) {
                    super.onHttpRequestBegin(url)
                    if (ifLoading) {
                        (context as? BaseSystemActivity)?.dialogHUB?.showTransparentProgress()
                    }
                }

                override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                    super.onHttpRequestComplete(url, httpContext)
                    (this@SecKillCategoryView.context as? BaseSystemActivity)?.dialogHUB?.dismiss()
                    // This is read before the increment below, so on the first page the list is
                    // replaced and on later pages it is appended to.
                    val isFirstPage = mNextRequestPage == 1
                    val response: SecKillListResponse? = httpContext.responseObject as SecKillListResponse?
                    if (httpContext.code == LeConstant.CODE.CODE_OK) {
                        // The page only advances on success, so after loadMoreFail the next
                        // load-more asks for the same page again.
                        mNextRequestPage++
                        response?.seckill_list?.forEach {
                            if (it.scheduleid == scheduleId) {
                                if (isFirstPage) {
                                    mAdapter?.setNewData(it.product_list)
                                } else {
                                    mAdapter?.addData(it.product_list)
                                }
                                if (it.is_end) {
                                    // When the first page is already the last one, the flag passed
                                    // here hides the end-of-list footer.
                                    mAdapter?.loadMoreEnd(isFirstPage)
                                } else {
                                    mAdapter?.loadMoreComplete()
                                }
                            }
                        }
                    } else {
                        mAdapter?.loadMoreFail()
                    }
                }
            })
    }

    override fun onUserVisibleChange(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            // Each time the view becomes visible it reloads with the progress overlay, but only if
            // the category changed.
            resetData()
        }
    }

    fun resetData(showProgress: Boolean = true) {
        val tempCode = CacheMemoryStaticUtils.get<String>("sec_kill_category_code")
        // The first check alone decides this; for example, lastCategoryCode starts as "", so a
        // cached null still counts as a change and the first visit loads. If the cached code
        // equals the last one, the existing list is kept as it is.
        if (tempCode != lastCategoryCode || (tempCode == null && lastCategoryCode != null)) {
            // 如果当前分类code和之前不一致，重置分页
            mNextRequestPage = 1
            lastCategoryCode = tempCode
            requestSecKill(showProgress)
        }
    }

}
