/*
 * Shows a home-page feed of module groups in a two-column RecyclerView, with pull-to-refresh,
 * paged product loading and an optional trailing "guess you like" section. onLazyCreate calls
 * loadInitData, which builds the list, adapter, PagingHelper and refresh handler, then asks
 * requestHomePageData for modules. setData2View turns the response into adapter rows, decides
 * whether paging is enabled and stores topicId/tmId for later requestProductList calls. Bus events
 * trigger a refresh or scroll-to-top. Login and logout re-request the modules only when a
 * baby-house module set dataNeedLoginRefresh. pagingHelper is lateinit and assigned in
 * loadInitData, so setData2View must not run before that.
 */
package com.dorvino.pelvavik.ui.fragment.homepage.homemodel

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.operation.HomePageOperation
import com.dorvino.pelvavik.comm.view.HomePageGuessLikeFlowView
import com.dorvino.pelvavik.model.HomePageCategory
import com.dorvino.pelvavik.model.NavigationStyleVo
import com.dorvino.pelvavik.model.response.HomePageModelResponse
import com.dorvino.pelvavik.model.response.ProductPagerModelResponse
import com.dorvino.pelvavik.ui.activity.flash.LightningHomeActivity
import com.dorvino.pelvavik.ui.adapter.model.SecKillModelAdapter
import com.dorvino.pelvavik.ui.fragment.homepage.GuessLikeCache
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalsaza.libs.core.comm.bus.BusEventObserver
import com.dalsaza.libs.core.comm.bus.BusManager
import com.dalsaza.libs.core.comm.helper.AnimationHelper
import com.dalsaza.libs.core.comm.helper.TimerHelper
import com.dalsaza.libs.core.comm.utils.ObjectUtils
import com.dalsaza.libs.core.comm.utils.ThreadPoolUtil
import com.dalsaza.libs.core.comm.utils.ViewUtil
import com.dalsaza.libs.core.comm.view.TapTopView
import com.dalsaza.libs.core.net.http.HttpContext
import com.dalsaza.libs.core.net.http.RequestListener
import com.dalsaza.libs.core.net.http.cache.RequestCacheAdapter
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils
import com.pelvavik.library.le_library.comm.handler.UserLoginStatusHandler
import com.pelvavik.library.le_library.comm.handler.UserLogoutStatusHandler
import com.pelvavik.library.le_library.comm.helper.OnLoadListener
import com.pelvavik.library.le_library.comm.helper.PagingHelper
import com.pelvavik.library.le_library.comm.impl.LeRequestListener
import com.pelvavik.library.le_library.comm.utils.LeBaseViewHolder
import com.pelvavik.library.le_library.comm.utils.TestABUtil
import com.pelvavik.library.le_library.comm.view.custom.BroadCastView
import com.pelvavik.library.le_library.config.HomePageModelType
import com.pelvavik.library.le_library.config.UrlProvider
import com.pelvavik.library.le_library.kotlin.findViewByIdExt
import com.pelvavik.library.le_library.model.HomePageGroupModel
import com.pelvavik.library.le_library.model.response.GuessLikeListResponse
import com.pelvavik.library.le_library.model.response.SignBannerResponse
import com.pelvavik.library.le_library.model.transform.HomePageTransform
import com.pelvavik.library.le_library.ui.BaseFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

/**
 * Fragment that observes bus events and user login/logout, and acts as one page of the home feed;
 * several instances can coexist and are told apart by their argument bundle.
 */
open class ModelHomePageFragment : BaseFragment, BusEventObserver, UserLoginStatusHandler, UserLogoutStatusHandler {

    /**
     * Created in loadInitData; the scroll listener dereferences it with !!, which holds because
     * the adapter is created before the list can scroll.
     */
    var adapter: HomePageModelAdapter? = null
    /**
     * Passed both to the module request and to HomePageTransform, so it selects which module set
     * is fetched and tags the transformed rows.
     */
    var modelId: String? = null
    /**
     * When set before the view is created, these rows are shown at once without a progress
     * overlay, and a non-cached request follows to refresh them.
     */
    var initDataList: List<HomePageGroupModel>? = null
    private var onExtraScrollListener: OnExtraScrollListener? = null
    /**
     * Enables two things: setData2View appends a guess-you-like group as the last row, and
     * initRecommendFlowView arms the floating shortcut to that row.
     */
    var guessYouLike: Boolean = false
    private var categoryList: List<HomePageCategory>? = null
    private var navigation: NavigationStyleVo? = null

    companion object {
        const val EVENT_REFRESH_HOME = "EVENT_REFRESH_HOME"
        const val EVENT_HOME_SCROLL_TOP = "EVENT_HOME_SCROLL_TOP"

        const val FRAGMENT_POSITION = "FRAGMENT_POSITION"

        //含宝宝屋模块时，标记登录状态变化后需要刷新
        private fun findNeedFreshModule(fragment: ModelHomePageFragment, list: List<HomePageGroupModel>): Boolean {
            for (mModel in list) {
                val contentType = mModel.content_type
                when (contentType) {
                    HomePageModelType.MODEL_BABY_HOUSE -> {
                        fragment.dataNeedLoginRefresh = true
                        return true
                    }
                }
            }
            return false
        }
    }

    /**
     * Taken from the last transformed module when it is a product-pager flag; requestProductList
     * sends 0 when this is still null.
     */
    private var topicId: Int? = null
    private var tmId: Int? = null
    /**
     * Assigned in loadInitData; setData2View, the refresh handler and requestProductList all use
     * it, so none of them may run before that assignment.
     */
    private lateinit var pagingHelper: PagingHelper<HomePageGroupModel>
    /**
     * True means the current modules depend on login state, so onUserLogin and onUserLogout should
     * re-request them.
     */
    var dataNeedLoginRefresh: Boolean = false
    /**
     * Kept from the latest module response so setData2View can attach it to the appended
     * guess-you-like row.
     */
    var signBannerResponse: SignBannerResponse? = null
    var topView: TapTopView = TapTopView()
    /**
     * Created at most once per fragment instance, so the timed show-and-hide of the flow view
     * happens once per instance.
     */
    private var flowViewTimerHelper: TimerHelper? = null
    /**
     * Running sum of every dy seen by the scroll listener, reported to onScrollListener as an
     * absolute vertical offset.
     */
    private var scrollY: Int = 0
    private var callback: Callback? = null
    private var onScrollListener: OnScrollListener? = null

    constructor() {
    }

    /**
     * resultSize is the row count returned by setData2View, so the last index points at the
     * appended guess-you-like group; for example 12 rows give LAST_POSITION 11. It does nothing
     * unless guessYouLike is true.
     */
    private fun initRecommendFlowView(resultSize: Int) {
        if (guessYouLike) {
            val LAST_POSITION = resultSize - 1
            val recyclerView = findViewById(R.id.rlv_linked) as RecyclerView
            val topTapView = findViewById(library.liuyh.com.lelibrary.R.id.bt_back_top) as? ImageView
            val homePageGuessLikeFlowView = findViewById(R.id.flow_recommend) as HomePageGuessLikeFlowView
            topView.init<TapTopView>(activity, recyclerView, topTapView, LAST_POSITION, object : TapTopView.ScrollListener {
                override fun onScroll(scrollY: Int) {

                }

                // Fires when scrolling passes a window's height. The flow view is shown only if it
                // still reports it can show and no timer exists yet; after that, setCanShow(false)
                // and the non-null timer keep it from showing again.
                override fun onScrollOverWindow(scrollOver: Boolean) {
                    if (guessYouLike && homePageGuessLikeFlowView.isCanShow() && scrollOver) {
                        if (flowViewTimerHelper == null) {
                            flowViewTimerHelper = TimerHelper()
                            flowViewTimerHelper?.setTimerListener(object : TimerHelper.TimerListener {
                                override fun onTrigger() {
                                    AnimationHelper.startHideTapViewAnimation(homePageGuessLikeFlowView)
                                }

                                override fun onTimer(currentTime: Long) {
                                }
                            })
                            // The timer is started with 7, and its onTrigger hides the flow view
                            // again through the hide animation.
                            flowViewTimerHelper?.start(7)
                            AnimationHelper.startShowTapViewAnimation(homePageGuessLikeFlowView)
                            homePageGuessLikeFlowView.setCanShow(false)
                            homePageGuessLikeFlowView.display()
                        }
                    }
                    // Re-attached on every callback, so the latest listener replaces the earlier
                    // one. A click hides the view after 100 ms and jumps straight to the
                    // guess-you-like row.
                    homePageGuessLikeFlowView.setOnClickListener { v ->
                        AppTrackUtils.trackContentClick(context)
                        Handler(Looper.getMainLooper()).postDelayed({
                            homePageGuessLikeFlowView.setCanShow(false)
                            AnimationHelper.startHideTapViewAnimation(homePageGuessLikeFlowView)
                            recyclerView.scrollToPosition(LAST_POSITION)
                        }, 100)
                        SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    }
                }
            })
        }
    }

    /**
     * Builds the list, adapter, paging and refresh handling, then starts the first data load; it
     * relies on the view being inflated, because it runs from onLazyCreate.
     */
    private fun loadInitData() {
        val refreshLayout = findViewById(R.id.refresh_layout) as SmartRefreshLayout
        val recyclerView = findViewById(R.id.rlv_linked) as RecyclerView
        // Two spans: the span lookup below gives product-pager rows 1 span, so two sit per row,
        // and every other module spans the full width of 2.
        recyclerView.layoutManager = GridLayoutManager(context, 2)
        // The broadcast bar lives in the host activity, so it is null when the fragment is
        // detached, and the scroll code below uses safe calls on it.
        val broadcastViewLayout: RelativeLayout? = if (activity == null) {
            null
        } else {
            activity?.findViewByIdExt<RelativeLayout>(R.id.rl_board_cast_view)
        }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollY += dy
                if (onScrollListener != null) {
                    onScrollListener?.onScrolledY(scrollY)
                }
                // GridLayoutManager extends LinearLayoutManager, so this cast succeeds for the
                // grid set above.
                val linearLayoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                val firstCompletelyVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition()
                val viewType = adapter!!.getItemViewType(firstCompletelyVisibleItemPosition)
                // When the guess-you-like group is the first fully visible row, the adapter lets
                // its inner list scroll and the activity's broadcast bar is hidden; otherwise the
                // bar is shown again.
                val isChildCanScroll = viewType == Integer.parseInt(HomePageModelType.MODEL_GUESS_YOU_LIKE_GROUP)
                adapter!!.setChildCanScroll(isChildCanScroll)
                if (isChildCanScroll) {
                    broadcastViewLayout?.visibility = View.GONE
                } else {
                    broadcastViewLayout?.visibility = View.VISIBLE
                }
            }
        })
        adapter = HomePageModelAdapter(childFragmentManager)
        adapter?.setSpanSizeLookup(BaseQuickAdapter.SpanSizeLookup { _: GridLayoutManager?, position: Int ->
            val data = adapter?.data
            val isProductPagerWithChildSpan = data?.get(position)?.content_type == HomePageModelType.MODEL_PRODUCT_PAGER
            if (isProductPagerWithChildSpan) 1 else 2
        })
        recyclerView.setAdapter(adapter)
        adapter?.let {
            // The loader reads topicId and tmId when a page is requested, so values stored later
            // by setData2View are the ones used.
            pagingHelper = PagingHelper.bindAdapter(recyclerView, it, object : OnLoadListener<HomePageGroupModel> {
                override fun onLoad(adapter: BaseQuickAdapter<HomePageGroupModel, out BaseViewHolder>, page: Int) {
                    requestProductList(it, page, topicId, tmId)

                }
            })
        }
        // With no preset rows, a progress overlay is shown and the cache may answer first. With
        // preset rows, those are drawn immediately and a network-only request follows.
        if (ObjectUtils.isNull(initDataList)) {
            dialogHUB.showTransparentProgress()
            requestHomePageData(true, adapter)
        } else {
            dialogHUB.dismiss()
            setData2View(initDataList!!, adapter)
            requestHomePageData(false, adapter)
        }

        // Kept hidden until initRecommendFlowView decides to show it.
        val flowRecommend = findViewById(R.id.flow_recommend) as HomePageGuessLikeFlowView
        ViewUtil.setViewVisibility(View.GONE, flowRecommend)
        // A refresh resets per-load state: the flow view can no longer show, the seckill adapter
        // is marked as loading for the first time, the login-refresh flag and the adapter's logs
        // are cleared, and paging restarts at page 1. Modules are then re-requested without cache.
        refreshLayout.setOnRefreshListener {
            ThreadPoolUtil.runOnMainThread {
                flowRecommend.setCanShow(false)
                SecKillModelAdapter.isFirstLoading = true
                dataNeedLoginRefresh = false
                adapter?.resetLogList()
                pagingHelper.page = 1
                requestHomePageData(false, adapter)
                HomePageOperation.requestGuessLikeList(context, object : RequestListener() {
                    override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                        super.onHttpRequestComplete(url, httpContext)
                        // Only a zero result code stores the guess-like list in GuessLikeCache and
                        // sets its refresh flag; a failure leaves the cache as it was.
                        if (httpContext.code == 0) {
                            val response: GuessLikeListResponse = httpContext.getResponseObject()
                            GuessLikeCache.INSTANCE.putData(response)
                            GuessLikeCache.INSTANCE.putRefreshFlag(true)
                        }
                    }
                })
            }
        }

        // Both events arrive through onBusEvent.
        BusManager.getDefault().register(EVENT_REFRESH_HOME, this)
        BusManager.getDefault().register(EVENT_HOME_SCROLL_TOP, this)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
    }

    override fun onLayoutInflate(): Int {
        return R.layout.activity_home_linked_recyclerview_layout
    }

    /**
     * The root background is made transparent before loadInitData builds the list.
     */
    override fun onLazyCreate(view: View?) {
        super.onLazyCreate(view)
        rootView.setBackgroundResource(R.color.le_transparent)
        loadInitData()
    }

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    fun setOnExtraScrollListener(onExtraScrollListener: OnExtraScrollListener?) {
        this.onExtraScrollListener = onExtraScrollListener
    }

    fun setOnScrollListener(onScrollListener: OnScrollListener?) {
        this.onScrollListener = onScrollListener
    }

    fun setTopViewStatusListener(listener: TapTopView.NavigationListener) {
    }

    /**
     * The flag is cleared before the request, so a second login or logout event arriving before
     * new data comes back does not start another request.
     */
    private fun refreshModule() {
        if (dataNeedLoginRefresh) {
            adapter?.let {
                dataNeedLoginRefresh = false
                requestHomePageData(false, it)
            }
        }
    }

    /**
     * useCache is passed through to HomePageOperation. The A/B flag is read first so it can be
     * attached to the recommend-show tracking on success.
     */
    private fun requestHomePageData(useCache: Boolean, adapter: HomePageModelAdapter?) {
        val goodsTestAb = TestABUtil.getTestInStringFlag(context, "shouye_from", "pelvavik")
        if (null == adapter) {
            return
        }
        HomePageOperation.requestHomePageCateAndData(context, onDataSourceUrl(), modelId, null, useCache, object : LeRequestListener() {
            // Runs on completion whether the request succeeded or failed, so the progress overlay
            // and the pull-to-refresh spinner are always closed.
            override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                super.onHttpRequestComplete(url, httpContext)
                dialogHUB.dismiss()
                val refreshLayout = findViewById(R.id.refresh_layout) as SmartRefreshLayout
                refreshLayout.finishRefresh()
            }

            override fun onRequestFailed(url: String, httpContext: HttpContext) {
                // An error view appears only when nothing is displayed yet and the failure came
                // from the network; tapping it retries without cache.
                val isNet = RequestCacheAdapter.isDataFromNet(httpContext.getParams())
                if (adapter.getData().size == 0 && isNet) {
                    dialogHUB.showNotErrorView { v ->
                        requestHomePageData(false, adapter)
                        SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    }
                }
            }

            override fun onRequestSuccess(url: String, httpContext: HttpContext) {
                // A response arriving after the fragment has left its activity is dropped.
                if (activity == null) {
                    return
                }
                dialogHUB.dismiss()

                val responseData = httpContext.getResponseObject<HomePageModelResponse>()
                signBannerResponse = responseData?.banner_ad_res
                val data = responseData.module_list
                // A missing module list shows a message view only when the adapter is still empty,
                // so existing rows stay visible after a bad refresh.
                if (ObjectUtils.isNull(data)) {
                    if (adapter.getData().size == 0) {
                        dialogHUB.showMessageView(httpContext.message + ": 数据为空") { v ->
                            requestHomePageData(false, adapter)
                            SensorsDataAutoTrackHelper.trackViewOnClick(v)
                        }
                    }
                } else {
                    if (context != null) {
                        AppTrackUtils.trackRecommend(context, "recShow", "首页商品模板", null, goodsTestAb)
                    }
                    val isNet = RequestCacheAdapter.isDataFromNet(httpContext.getParams())
                    val size = setData2View(data, adapter)
                    // The flow view is set up only for network data, with the row count that
                    // setData2View returned.
                    if (isNet) {
                        initRecommendFlowView(size)
                    }
                }

                // Bundle.getInt yields 0 for a missing key, so -1 results only when there are no
                // arguments at all. Position 0 fills the activity's broadcast bar, whose click
                // opens LightningHomeActivity.
                val position = arguments?.getInt(FRAGMENT_POSITION) ?: -1
                if (position == 0) {
                    val brodCastView = activity?.findViewByIdExt<BroadCastView>(R.id.broadcast_view)
                    brodCastView?.setBrodCastList(responseData.lightning_boardcast)
                    brodCastView?.setLooper(true)
                    brodCastView?.setBroadClickListener {
                        pushActivity(LightningHomeActivity::class.java)
                    }
                }
            }
        })

    }

    /**
     * Each product in the page becomes its own product-pager row, so the span lookup places them
     * two per row; for example, 6 products add 6 rows forming 3 grid rows. is_end stops paging,
     * other successes allow the next page, and a non-zero code marks the load as failed.
     */
    private fun requestProductList(adapter: BaseQuickAdapter<HomePageGroupModel, LeBaseViewHolder>, page: Int, topicId: Int?, tmId: Int?) {
        HomePageOperation.requestProductList(context, topicId ?: 0, tmId ?: 0, page, object : RequestListener() {
            override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                super.onHttpRequestComplete(url, httpContext)
                val data = httpContext.getResponseObject<ProductPagerModelResponse>()
                val code = httpContext.code
                if (code == 0) {
                    val globalProductList = data.cms_product_res_list
                    var list: MutableList<HomePageGroupModel>? = null
                    if (null != globalProductList) {
                        list = ArrayList()
                        for (productItem in globalProductList) {
                            val groupModel = HomePageGroupModel()
                            groupModel.cms_product_res_list = mutableListOf(productItem)
                            groupModel.content_type = HomePageModelType.MODEL_PRODUCT_PAGER
                            list.add(groupModel)
                        }
                    }
                    if (list != null && !list.isEmpty()) {
                        adapter.addData(list)
                    }
                    //加载商品结束
                    if (data.is_end) {
                        pagingHelper.loadEnd()
                    } else {
                        pagingHelper.loadComplete()
                    }
                } else {
                    pagingHelper.loadFail()
                }
            }
        })
    }

    //返回数据源url
    open fun onDataSourceUrl(): String {
        return UrlProvider.getB2cUrl("content/getNewIndex/")
    }

    /**
     * Transforms the modules, configures paging from the last module and queues the adapter update
     * on the main handler. It returns the row count immediately, before the adapter has the new
     * list. The transformed list must be non-empty, since last() throws on an empty list.
     */
    fun setData2View(data: List<HomePageGroupModel>, adapter: HomePageModelAdapter?): Int {
        val homePageModelList = HomePageTransform.transformHomePageList(data, modelId, getTitle())
        val homePageGroupModel: HomePageGroupModel = homePageModelList.last()

        // A trailing product-pager flag turns on paged loading and supplies the topic and tm ids
        // for it; any other last module turns paging off and removes the load-more listener.
        if (homePageGroupModel.content_type == HomePageModelType.MODEL_PRODUCT_PAGER_FLAG) {
            topicId = homePageGroupModel.topic_id
            tmId = homePageGroupModel.tm_id

            pagingHelper.adapter.setEnableLoadMore(true)
        } else {
            pagingHelper.adapter.setEnableLoadMore(false)
            pagingHelper.adapter.setOnLoadMoreListener(null)
        }

        // Added after the paging check, so the guess-you-like group is always the final row and
        // the returned size minus one is its index.
        if (guessYouLike) {
            val bean = HomePageGroupModel()
            bean.signBannerResponse = signBannerResponse
            bean.content_type = HomePageModelType.MODEL_GUESS_YOU_LIKE_GROUP
            homePageModelList.add(bean)
        }

        ThreadPoolUtil.getMainHandle().post(Runnable {
            adapter?.setNewData(homePageModelList)
        })
        findNeedFreshModule(this@ModelHomePageFragment, homePageModelList)
        return homePageModelList.size
    }

    override fun onDestroy() {
        super.onDestroy()
        BusManager.getDefault().unRegister(EVENT_REFRESH_HOME, this)
    }

    fun setAdapterHeaderData(categoryList: List<HomePageCategory>?, navigation: NavigationStyleVo) {
        this.categoryList = categoryList
        this.navigation = navigation
    }

    /**
     * Scroll-to-top applies only to the fragment whose "position" argument equals the Int message;
     * a missing key reads as 0. That fragment starts a refresh and, 100 ms later, smooth-scrolls
     * to the top.
     */
    override fun onBusEvent(event: String?, message: Any?) {
        if (event == EVENT_HOME_SCROLL_TOP) {
            val dataPosition = message as? Int
            val args = arguments ?: return
            val position = args.getInt("position")
            val recyclerView = findViewById(R.id.rlv_linked) as RecyclerView
            val refreshLayout = findViewById(R.id.refresh_layout) as SmartRefreshLayout
            if (dataPosition != null && position == dataPosition) {
                refreshLayout.autoRefresh()
                Handler(Looper.getMainLooper()).postDelayed({ recyclerView.smoothScrollToPosition(0) }, 100)
            }
        } else if (event == EVENT_REFRESH_HOME) {
            val refreshLayout = findViewById(R.id.refresh_layout) as SmartRefreshLayout
            refreshLayout.autoRefresh()
        }
    }

    /**
     * Forwards the lifecycle to the adapter so its rows can resume or pause their own work.
     */
    override fun onResume() {
        super.onResume()
        adapter?.onActivityOnResume()
    }

    override fun onPause() {
        super.onPause()
        adapter?.onActivityOnPause()
    }

    /**
     * Login and logout share refreshModule, which acts only when a baby-house module was seen.
     */
    override fun onUserLogin() {
        refreshModule()
    }

    override fun onUserLogout() {
        refreshModule()
    }
}
