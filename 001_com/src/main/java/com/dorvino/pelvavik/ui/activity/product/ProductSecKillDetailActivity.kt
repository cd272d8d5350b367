/*
 * Shows a limited-time seckill page as one parent list whose adapter collects modules from network
 * requests. onCreate builds the navigation bar and the back-to-top button, then starts two
 * independent loads. One is an advert and hot-product request that inserts modules at the top of
 * the list. The other is a pair of list and category requests that share a counter, so
 * dealResponse merges them only once both have completed. A bus event drives the back-to-top
 * button; its registration in onCreate is removed in onDestroy, and pause and resume are forwarded
 * to the adapter.
 */
package com.dorvino.pelvavik.ui.activity.product

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.operation.SecKillOperation
import com.dorvino.pelvavik.comm.operation.SignMoneyOperation
import com.dorvino.pelvavik.model.response.SecKillListResponse
import com.dorvino.pelvavik.ui.adapter.seckill.SecKillAdapter
import com.dalsaza.libs.core.comm.bus.BusEventObserver
import com.dalsaza.libs.core.comm.bus.BusManager
import com.dalsaza.libs.core.comm.bus.url.route.Router
import com.dalsaza.libs.core.comm.helper.AnimationHelper
import com.dalsaza.libs.core.net.http.HttpContext
import com.dalsaza.libs.core.net.http.RequestListener
import com.dalsaza.libs.core.net.http.RequestOptions
import com.pelvavik.library.le_library.comm.impl.LeRequestListener
import com.pelvavik.library.le_library.comm.network.LeHttpHelper
import com.pelvavik.library.le_library.comm.utils.TestABUtil
import com.pelvavik.library.le_library.config.LeConstant
import com.pelvavik.library.le_library.config.UrlProvider
import com.pelvavik.library.le_library.kotlin.SecKillCollectionVo
import com.pelvavik.library.le_library.model.BaseRequest
import com.pelvavik.library.le_library.model.response.SecKillBasicInfoResponse
import com.pelvavik.library.le_library.model.response.SecKillCategoryResponse
import com.pelvavik.library.le_library.ui.BaseActivity

import kotlinx.android.synthetic.main.activity_sec_kill.*

@Router("SecKill")
class ProductSecKillDetailActivity : BaseActivity(), BusEventObserver {
    override fun getCustomPageTopic() = "限时秒杀"
    override fun onLayoutInflate(): Int = R.layout.activity_sec_kill

    // Created in onCreate and read by the request callbacks, the lifecycle hooks and the
    // back-to-top button, always through null-safe calls.
    var mAdapter: SecKillAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        setFitSystemBar(true)
        super.onCreate(savedInstanceState)

        // Paired with unRegister in onDestroy; events under this key are handled in onBusEvent.
        BusManager.getDefault().register("CHANGE_SEC_KILL_SCROLL_TOP_HIDDEN", this)

        val titleView = ImageView(this)
        titleView.setBackgroundResource(R.drawable.nav_title_seckill)
        navigationController.setTitle(titleView)

        val left = ImageView(this)
        val listener = View.OnClickListener {
            finish()
        }
        left.setOnClickListener(listener)
        left.setBackgroundResource(R.drawable.nav_icon_return_black)
        navigationController.setLeftButton(left)
        navigationController.hideNavigationLine(true)
        navigationController.setBackgroundResource(R.drawable.shape_gradient_ffd250_ffb900)

        rcv_parent.initLayoutManager()
        mAdapter = SecKillAdapter()
        rcv_parent.adapter = mAdapter

        // Scrolls the adapter's current child list rather than rcv_parent, so the active inner
        // list returns to its top; nothing happens if the adapter returns no child list.
        bt_back_top.setOnClickListener {
            val toRcv = mAdapter?.getCurrentChildRecyclerView()
            toRcv?.smoothScrollToPosition(0)
        }

        // Each load adds to the list when it finishes. Top modules are inserted at index 0 and the
        // merged module is appended, so the top modules stay above it whichever response arrives
        // first.
        requestSkillBasic()
        requestMergerData()
    }

    override fun onDestroy() {
        super.onDestroy()

        BusManager.getDefault().unRegister("CHANGE_SEC_KILL_SCROLL_TOP_HIDDEN", this)
    }

    override fun onPause() {
        super.onPause()
        // Lets the adapter react to the page pausing and resuming.
        mAdapter?.onActivityOnPause()
    }

    override fun onResume() {
        super.onResume()
        mAdapter?.onActivityOnResume()
    }

    //广告位，精品推荐
    private fun requestSkillBasic() {
        val options = RequestOptions()
        options.requestType = "post"
        LeHttpHelper(this@ProductSecKillDetailActivity, options).post(UrlProvider.getB2cUrl("skillProduct/skillHotSellProductAdvertImage"), BaseRequest(), SecKillBasicInfoResponse::class.java, object : LeRequestListener() {
            override fun onRequestSuccess(url: String, httpContext: HttpContext) {
                // Only a CODE_OK response adds modules; any other code or a failed request leaves
                // the list unchanged and shows no error.
                if (httpContext.code == LeConstant.CODE.CODE_OK) {
                    val basicInfoResponse = httpContext.responseObject as SecKillBasicInfoResponse?
                    if (basicInfoResponse?.banner_info?.banner_list?.isNotEmpty() == true) {
                        val bannerVo = SecKillCollectionVo(null, basicInfoResponse.banner_info, null)
                        bannerVo.nativeModuleType = 1
                        mAdapter?.addData(0, bannerVo)
                    }
                    // This module is also inserted at index 0 after the banner, so when both lists
                    // are non-empty the order becomes hot (0), banner (1), then the merged list.
                    if (basicInfoResponse?.hot_product?.product_list?.isNotEmpty() == true) {
                        val hotVo = SecKillCollectionVo(null, null, basicInfoResponse.hot_product)
                        hotVo.nativeModuleType = 0
                        mAdapter?.addData(0, hotVo)
                    }
                    // Scrolls the parent list to the top so the newly inserted modules are in
                    // view.
                    rcv_parent.smoothScrollToPosition(0)
                }
            }

            override fun onRequestFailed(url: String, httpContext: HttpContext) {
            }
        })
    }

    private fun requestMergerData() {
        // The progress HUD stays up until dealResponse sees both requests finished.
        dialogHUB.showProgress()
        // Counts requests in flight: each begin adds one and each completion subtracts one. With
        // both started at 2, the first completion gives 1 and nothing is merged; the second gives
        // 0 and triggers the merge.
        var requestCount = 0
        var secListHttpContext: HttpContext? = null
        var secCategoryHttpContext: HttpContext? = null
        // The source flag comes from an A/B setting and falls back to "pelvavik".
        SecKillOperation.getPreSecKillList(context, TestABUtil.getTestInStringFlag(context, "sec_kill_from", "pelvavik"), object : RequestListener() {
            override fun onHttpRequestBegin(url: String) {
                super.onHttpRequestBegin(url)
                requestCount++
            }

            override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                super.onHttpRequestComplete(url, httpContext)
                requestCount--
                secListHttpContext = httpContext
                // Passes both stored contexts, so whichever callback finishes last carries both
                // results.
                dealResponse(requestCount, secListHttpContext, secCategoryHttpContext)
            }
        })

        // The category result is optional; dealResponse still shows the list when this request
        // fails.
        LeHttpHelper(this, RequestOptions("post")).post(LeConstant.API.URL_BASE + "skillProduct/productCategory/", BaseRequest(), SecKillCategoryResponse::class.java, object : RequestListener() {
            override fun onHttpRequestBegin(url: String) {
                super.onHttpRequestBegin(url)
                requestCount++
            }

            override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                super.onHttpRequestComplete(url, httpContext)
                requestCount--
                secCategoryHttpContext = httpContext
                dealResponse(requestCount, secListHttpContext, secCategoryHttpContext)
            }
        })
    }

    // Merges the seckill list and category results once both requests have finished
    private fun dealResponse(requestCount: Int, secListHttpContext: HttpContext?, secCategoryHttpContext: HttpContext?) {
        if (requestCount == 0) {
            // Success depends only on the list context being non-null with code 0; the category
            // context is not checked.
            if (secListHttpContext != null && secListHttpContext!!.code == 0) {
                if (dialogHUB.isShowingProgress) {
                    // Runs only while the progress HUD is still showing, which means before the
                    // dismiss on the next line.
                    SignMoneyOperation.look2Money(context) { rootView }
                }
                dialogHUB.dismiss()
                val response = secListHttpContext!!.responseObject as SecKillListResponse?
                val categoryResponse = secCategoryHttpContext?.responseObject as SecKillCategoryResponse?
                var mergeData: SecKillCollectionVo? = null
                if (response != null) {
                    mergeData = SecKillCollectionVo(response.seckill_list, null, null)
                }
                // A missing category response just leaves category_list unset on the merged
                // module.
                if (categoryResponse != null && mergeData != null) {
                    mergeData.category_list = categoryResponse.productCategory
                }
                // A null list response ends here with the HUD already dismissed, no module added
                // and no error view.
                if (mergeData == null) {
                    return
                }
                // Type 2 marks the merged list module, next to 0 for hot products and 1 for the
                // banner. addData without an index appends it after those modules.
                mergeData.nativeModuleType = 2
                mAdapter?.addData(mergeData)
            } else {
                // The error view's retry action reruns both requests, which show the progress HUD
                // again.
                dialogHUB.showNotErrorView { requestMergerData() }
            }
        }
    }

    override fun onBusEvent(event: String?, message: Any?) {
        // Null messages are ignored; any other event key falls through without effect.
        if (message == null) return
        if (event == "CHANGE_SEC_KILL_SCROLL_TOP_HIDDEN") {
            // A false message while the button is already visible starts no animation.
            if (message == false && bt_back_top.visibility == View.VISIBLE) {
                return
            }
            AnimationHelper.startHideTapViewAnimation(bt_back_top)
            // A true message while the button is GONE stops after the hide animation.
            if (message == true && bt_back_top.visibility == View.GONE) {
                return
            }
            AnimationHelper.startShowTapViewAnimation(bt_back_top)
        }
    }
}
