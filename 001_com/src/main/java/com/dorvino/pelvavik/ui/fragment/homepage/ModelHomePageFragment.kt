/*
 * Builds a home screen as one ListView of stacked modules, where a paging group adapter picks a
 * module adapter for each row from that row's content_type. requestHomePageData fetches the module
 * list, from cache or network, and setData2View transforms it and resets the adapter on the main
 * thread. Only a network result sets up paging, and each page fetches a guess-you-like product
 * grid and appends it under the modules. Pull-to-refresh, login and logout changes, and the
 * EVENT_HOME_SCROLL_TOP bus event all go back through the same request path. groupModels is shared
 * by adapter setup and the resume and pause forwarding, and guessYouLike gates both paging and the
 * floating recommendation view.
 */
package com.dorvino.pelvavik.ui.fragment.homepage

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.operation.HomePageOperation
import com.dorvino.pelvavik.comm.view.HomePageGuessLikeFlowView
import com.dorvino.pelvavik.model.response.HomePageModelResponse
import com.dorvino.pelvavik.ui.activity.flash.LightningHomeActivity
import com.dorvino.pelvavik.ui.adapter.model.FullScreenAdModelAdapter
import com.dorvino.pelvavik.ui.adapter.model.HomePageBabyHouseModelAdapter
import com.dorvino.pelvavik.ui.adapter.model.HomePageGuessLikeProductModelAdapter
import com.dorvino.pelvavik.ui.adapter.model.HomePageGuessLikeSectionModelAdapter
import com.dorvino.pelvavik.ui.adapter.model.HomePageSectionAdapter
import com.dorvino.pelvavik.ui.adapter.model.Icon4ModelAdapter
import com.dorvino.pelvavik.ui.adapter.model.Icon5ModelAdapter
import com.dorvino.pelvavik.ui.adapter.model.Image1ModelAdapter
import com.dorvino.pelvavik.ui.adapter.model.Image2ModelAdapter
import com.dorvino.pelvavik.ui.adapter.model.Image3ModelAdapter
import com.dorvino.pelvavik.ui.adapter.model.Image4ModelAdapter
import com.dorvino.pelvavik.ui.adapter.model.ImageBannerModelAdapter
import com.dorvino.pelvavik.ui.adapter.model.ImagePointLeftModelAdapter
import com.dorvino.pelvavik.ui.adapter.model.ImagePointRightModelAdapter
import com.dorvino.pelvavik.ui.adapter.model.ImageTextModelAdapter1
import com.dorvino.pelvavik.ui.adapter.model.ImageTextModelAdapter2
import com.dorvino.pelvavik.ui.adapter.model.ImageTextModelAdapter3
import com.dorvino.pelvavik.ui.adapter.model.ImageTextModelAdapter4
import com.dorvino.pelvavik.ui.adapter.model.ImageTextModelAdapter5
import com.dorvino.pelvavik.ui.adapter.model.ImageTextModelAdapter6
import com.dorvino.pelvavik.ui.adapter.model.ImageTextModelAdapter7
import com.dorvino.pelvavik.ui.adapter.model.ImageTextModelAdapter8
import com.dorvino.pelvavik.ui.adapter.model.ImageTextModelAdapter9
import com.dorvino.pelvavik.ui.adapter.model.MarketModelAdapter
import com.dorvino.pelvavik.ui.adapter.model.ProductHorizontalFixedModelAdapter
import com.dorvino.pelvavik.ui.adapter.model.ProductHorizontalScrolledModelAdapter
import com.dorvino.pelvavik.ui.adapter.model.ProductListGroupModelAdapter
import com.dorvino.pelvavik.ui.adapter.model.SecKillAndSpecialityAdapter
import com.dorvino.pelvavik.ui.adapter.model.SecKillModelAdapter
import com.dalong.refreshlayout.OnRefreshListener
import com.dalsaza.libs.core.comm.bus.BusEventObserver
import com.dalsaza.libs.core.comm.bus.BusManager
import com.dalsaza.libs.core.comm.helper.AnimationHelper
import com.dalsaza.libs.core.comm.helper.TimerHelper
import com.dalsaza.libs.core.comm.utils.ArrayUtil
import com.dalsaza.libs.core.comm.utils.ObjectUtils
import com.dalsaza.libs.core.comm.utils.ThreadPoolUtil
import com.dalsaza.libs.core.comm.utils.ViewUtil
import com.dalsaza.libs.core.comm.view.TapTopView
import com.dalsaza.libs.core.frame.adapter.group.BaseGroupPagingAdapter
import com.dalsaza.libs.core.frame.adapter.group.GroupModelAdapter
import com.dalsaza.libs.core.frame.adapter.group.IGroupAdapterActivityLife
import com.dalsaza.libs.core.net.http.HttpContext
import com.dalsaza.libs.core.net.http.cache.RequestCacheAdapter
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils
import com.pelvavik.library.le_library.comm.collection.trackRecommend
import com.pelvavik.library.le_library.comm.handler.OperationHandler
import com.pelvavik.library.le_library.comm.handler.UserLoginStatusHandler
import com.pelvavik.library.le_library.comm.handler.UserLogoutStatusHandler
import com.pelvavik.library.le_library.comm.impl.LeRequestListener
import com.pelvavik.library.le_library.comm.utils.TestABUtil
import com.pelvavik.library.le_library.comm.view.custom.BroadCastView
import com.pelvavik.library.le_library.comm.view.refreshheader.RefreshLinkedLayout
import com.pelvavik.library.le_library.config.HomePageModelType
import com.pelvavik.library.le_library.config.UrlProvider
import com.pelvavik.library.le_library.kotlin.findViewByIdExt
import com.pelvavik.library.le_library.model.HomePageGroupModel
import com.pelvavik.library.le_library.model.response.HomePageMayLikeResponse
import com.pelvavik.library.le_library.model.transform.HomePageTransform
import com.pelvavik.library.le_library.ui.BaseFragment
import org.json.JSONArray

/**
 * Description : 自己拼装的首页
 */

open class ModelHomePageFragment : BaseFragment(), BusEventObserver, UserLoginStatusHandler, UserLogoutStatusHandler {


    /**
     * Passed with onDataSourceUrl() into every home page request, and stays null unless a caller
     * sets it.
     */
    var modelId: String? = null

    /**
     * The inflated layout must hold listview_main, view_refresh, flow_recommend and bt_back_top,
     * because the methods below look up and cast all four by id.
     */
    override fun onLayoutInflate(): Int {
        return R.layout.activity_home_linked_listview_layout
    }

    /**
     * One instance serves the whole fragment. setTopViewStatusListener can give it a listener
     * before initRecommendFlowView calls init on it, and onRefresh calls that listener's onShow.
     */
    var topView: TapTopView = TapTopView()

    //缓存的首页数据
    var initDataList: List<HomePageGroupModel>? = null

    /**
     * 设置一个标志位，是否显示猜你喜欢
     */
    var guessYouLike = false

    /**
     * 需要登录刷新的数据
     */
    var dataNeedLoginRefresh = false

    /**
     * 猜你喜欢悬浮球定时隐藏
     */
    private var flowViewTimerHelper: TimerHelper? = null

    /**
     * Null until initGroupAdapter reads the AB flag, so requestMayLikeData and its tracking call
     * fall back to 0.
     */
    var guessLikeTestAb: Int? = null

    /**
     * The progress dialog is dismissed only in lazyInitView when cached data exists, or when a
     * request succeeds.
     */
    override fun onLazyCreate(view: View) {
        super.onLazyCreate(view)

        getDialogHUB().showProgress()
    }

    /**
     * Runs lazyInitView after the base lazy init, so the views looked up there already exist.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        lazyInitView()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

    }

    /**
     * Login and logout both go through refreshModule, which does nothing unless the current data
     * holds a module that needs a fresh request.
     */
    override fun onUserLogin() {
        refreshModule()
    }

    override fun onUserLogout() {
        refreshModule()
    }

    /**
     * The flag is cleared before the request, so a second status change before the response comes
     * back does not request again. setData2View sets it again if the new data still holds a
     * baby-house module. If the list has no BaseGroupPagingAdapter, the cast gives null and
     * requestHomePageData returns at once.
     */
    private fun refreshModule() {
        //登录状态变化时，刷新需要登录的模块
        if (dataNeedLoginRefresh) {
            dataNeedLoginRefresh = false
            val mListListViewMain = findViewById(R.id.listview_main) as ListView
            val adapter = mListListViewMain.adapter as? BaseGroupPagingAdapter<HomePageGroupModel>
            requestHomePageData(false, adapter)
        }
    }

    /**
     * The adapter is attached before any request, because the request callbacks write straight
     * into it.
     */
    fun lazyInitView() {

        val mListListViewMain: ListView = findViewById(R.id.listview_main) as ListView

        mListListViewMain.dividerHeight = 0

        val adapter = initGroupAdapter()
        mListListViewMain.adapter = adapter

        // With no cached list, the first request may read the cache. With initDataList present,
        // that list is shown at once and a network-only request (mUseCache false) follows to
        // replace it.
        if (ObjectUtils.isNull(initDataList)) {
            requestHomePageData(true, adapter)
        } else {
            getDialogHUB().dismiss()
            setData2View(initDataList!!, adapter)
            requestHomePageData(false, adapter)
        }

        val flowView = findViewById(R.id.flow_recommend) as HomePageGuessLikeFlowView

        // The floating recommendation view stays hidden until initRecommendFlowView shows it on
        // scroll.
        ViewUtil.setViewVisibility(View.GONE, flowView)

        val mRefreshLayout = findViewById(R.id.view_refresh) as RefreshLinkedLayout

        mRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            // Load-more is stopped at once, because the adapter's paging listener drives further
            // pages and not the refresh layout.
            override fun onLoadMore() {
                //取消上拉加载
                mRefreshLayout.stopLoadMore(true)
            }

            override fun onRefresh() {
                //回到顶部
                if (topView.getNavigationListener() != null) {
                    topView.getNavigationListener()?.onShow()
                }
                // Runs on the main thread. It blocks the floating view from showing again, resets
                // the static first-load flag on SecKillModelAdapter, and clears
                // dataNeedLoginRefresh, since setData2View works it out again from the new
                // response.
                ThreadPoolUtil.runOnMainThread(Runnable {
                    flowView.setCanShow(false)
                    SecKillModelAdapter.isFirstLoading = true
                    dataNeedLoginRefresh = false
                    requestHomePageData(false, adapter)
                    if (guessYouLike) {
                        // Opens paging again so guess-you-like pages can load after the refreshed
                        // modules.
                        adapter.mayHaveNextPage()
                    }
                })
            }
        })


        // Subscribes to the scroll-to-top event handled in onBusEvent.
        BusManager.getDefault().register(EVENT_HOME_SCROLL_TOP, this)

    }

    /**
     * 首页上下滑动指示器监听
     */
    fun setTopViewStatusListener(listener: TapTopView.NavigationListener) {
        // Stores the listener on the shared topView, which onRefresh later calls.
        topView.setNavigationListener(listener)
    }

    /**
     * Adapters are appended to groupModels, which both the list adapter and the resume and pause
     * forwarding use. Each row is dispatched by the string that getTypeByPosition returns.
     */
    private fun initGroupAdapter(): BaseGroupPagingAdapter<HomePageGroupModel> {
        groupModels.add(HomePageBabyHouseModelAdapter())
        //增加猜你喜欢header
        groupModels.add(HomePageGuessLikeSectionModelAdapter())
        groupModels.add(HomePageGuessLikeProductModelAdapter())

        groupModels.add(Icon4ModelAdapter())
        groupModels.add(Icon5ModelAdapter())

        //商品列表列表
        groupModels.add(ProductListGroupModelAdapter())
        //商品列表
        groupModels.add(ProductHorizontalFixedModelAdapter())
        //商品列表
        groupModels.add(ProductHorizontalScrolledModelAdapter())


        //首页模块轮播
        groupModels.add(ImageBannerModelAdapter())

        groupModels.add(ImagePointLeftModelAdapter())
        groupModels.add(ImagePointRightModelAdapter())
        //图片一拖一
        groupModels.add(Image1ModelAdapter())
        // 图片两拖二
        groupModels.add(Image2ModelAdapter())
        groupModels.add(Image3ModelAdapter())
        groupModels.add(Image4ModelAdapter())
        groupModels.add(FullScreenAdModelAdapter())

        // 图文混排
        groupModels.add(ImageTextModelAdapter1())
        groupModels.add(ImageTextModelAdapter2())
        groupModels.add(ImageTextModelAdapter3())
        groupModels.add(ImageTextModelAdapter4())
        groupModels.add(ImageTextModelAdapter5())
        groupModels.add(ImageTextModelAdapter6())
        groupModels.add(ImageTextModelAdapter7())
        groupModels.add(ImageTextModelAdapter8())
        groupModels.add(HomePageSectionAdapter())

        //秒杀adapter
        groupModels.add(SecKillModelAdapter())
        groupModels.add(MarketModelAdapter())

        groupModels.add(SecKillAndSpecialityAdapter())
        groupModels.add(ImageTextModelAdapter9())

        //获取首页猜你喜欢的灰测AB
        guessLikeTestAb = TestABUtil.getTestInIntFlag(context, "rec_from")
        //初始化的Adapter
        val adapter = object : BaseGroupPagingAdapter<HomePageGroupModel>(activity, groupModels) {
            // Besides returning the row's content_type as its type key, every lookup writes the
            // fragment's title into that row's native_category_title.
            override fun getTypeByPosition(data: List<HomePageGroupModel>, position: Int): String {
                data[position].native_category_title = title
                return data[position].content_type
            }
        }
        //设置初始页码为1
        adapter.startPage = 1
        // startPage is 1, so requestMayLikeData treats page 1 as the first guess-you-like page
        // when it fills the floating view.
        return adapter
    }

    override fun onResume() {
        super.onResume()
        // Forwards resume only to module adapters that implement IGroupAdapterActivityLife.
        for (itemAdapter in groupModels) {
            if (itemAdapter is IGroupAdapterActivityLife) {
                itemAdapter.onActivityOnResume()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Pause is forwarded to the same subset of adapters as resume.
        for (itemAdapter in groupModels) {
            if (itemAdapter is IGroupAdapterActivityLife) {
                itemAdapter.onActivityOnPause()
            }
        }
    }

    /**
     * 收到EVENT_HOME_SCROLL_TOP消息相应，当前fragment中有listview，滚动listview到position为0的地方
     */
    override fun onBusEvent(event: String?, message: Any?) {
        // The message is expected to be an Int page position. It is compared with this fragment's
        // "position" argument, so a different position or a non-Int message does nothing.
        if (event == EVENT_HOME_SCROLL_TOP) {
            //首页发布EVENT_HOME_SCROLL_TOP事件，自身响应
            val pagePosition: Int? = message as? Int
            val bundle = arguments ?: return
            val mPagePosition = bundle.getInt("position")
            val mListView = findViewById(R.id.listview_main) as ListView
            val mRefreshLayout = findViewById(R.id.view_refresh) as RefreshLinkedLayout
            if (mPagePosition == pagePosition) {
                // Starts a refresh, posts a smooth scroll to the top, then 100 ms later forces the
                // selection to row 0 so the list ends exactly at the top.
                mRefreshLayout.setAutoRefresh(true)
                mListView.post { mListView.smoothScrollToPosition(0) }
                Handler(Looper.getMainLooper()).postDelayed(Runnable { mListView.setSelection(0) }, 100)
            }
        }
    }


    /**
     * 将数据放入adapter中
     */
    fun setData2View(data: List<HomePageGroupModel>, adapter: BaseGroupPagingAdapter<HomePageGroupModel>): Int {


        // The transformed list, not the raw module list, fills the adapter, and its size is
        // returned.
        val datas2View = HomePageTransform.transformHomePageList(data)

        // resetData is posted, so the adapter changes only later on the main thread. The returned
        // size comes from the local list, not from the adapter.
        ThreadPoolUtil.getMainHandle().post(Runnable { adapter.resetData(datas2View) })


        //如果有需要登录刷新的模块，则标记登录状态变化时刷新
        fun checkNeedLoginListener(dataList: List<HomePageGroupModel>): Boolean {
            for (model in dataList) {
                if (model.content_type == HomePageModelType.MODEL_BABY_HOUSE) {
                    dataNeedLoginRefresh = true
                    return true
                }
            }
            return false
        }

        checkNeedLoginListener(datas2View)
        return datas2View.size
    }

    /**
     * 初始化回到顶部及猜你喜欢悬浮view
     */
    private fun initRecommendFlowView(resultSize: Int) {

        // The scroll target is the first row after the modules, where guess-you-like rows are
        // appended. For example, 12 transformed module rows give position 12 when guessYouLike is
        // true, otherwise 0.
        val recommendLikePosition = if (guessYouLike) resultSize else 0
        //初始化listview
        val mListView = findViewById(R.id.listview_main) as ListView
        // The safe cast lets ivTop be null when that view is not an ImageView.
        val ivTop = findViewById(R.id.bt_back_top) as? ImageView

        val recommendView = findViewById(R.id.flow_recommend) as HomePageGuessLikeFlowView
        topView.init(activity, mListView, ivTop, recommendLikePosition, object : TapTopView.ScrollListener {
            override fun onScrollOverWindow(isOverWindow: Boolean) {

                // Shows at most once for the life of the fragment: after the first show,
                // flowViewTimerHelper is no longer null, so later scrolls past the window skip
                // this block. The view must also allow showing, and guessYouLike must be true.
                if (guessYouLike && recommendView.isCanShow() && isOverWindow) {
                    if (flowViewTimerHelper == null) {
                        flowViewTimerHelper = TimerHelper()
                        flowViewTimerHelper?.setTimerListener(object : TimerHelper.TimerListener {
                            override fun onTimer(currentTime: Long) {

                            }

                            override fun onTrigger() {
                                // The timer started with 7 hides the floating view when it
                                // triggers.
                                AnimationHelper.startHideTapViewAnimation(recommendView)
                            }
                        })
                        flowViewTimerHelper?.start(7)
                        AnimationHelper.startShowTapViewAnimation(recommendView)
                        recommendView.isCanShow = false
                        recommendView.display()
                    }
                }
                // Set again on every scroll callback, replacing the previous listener. A click
                // records tracking, then 100 ms later hides the view and jumps the list to the
                // guess-you-like start.
                recommendView.setOnClickListener {
                    /**
                     * 首页-猜你喜欢-点击统计
                     */
                    AppTrackUtils.trackContentClick(context)

                    Handler(Looper.getMainLooper()).postDelayed(Runnable {
                        recommendView.isCanShow = false
                        AnimationHelper.startHideTapViewAnimation(recommendView)
                        mListView.setSelection(recommendLikePosition)
                    }, 100)
                }
            }
        })

    }


    /**
     * Open so that a subclass can load its modules from another endpoint through the same request
     * path.
     */
    open fun onDataSourceUrl(): String {
        return UrlProvider.getB2cUrl("content/getIndex/")
    }

    /**
     * 首页数据的获取
     */
    fun requestHomePageData(mUseCache: Boolean, adapter: BaseGroupPagingAdapter<HomePageGroupModel>?) {

        // Read before the null check because it is also passed to the recommend tracking on
        // success.
        val shopTestAb = TestABUtil.getTestInStringFlag(context, "shouye_from", "pelvavik")
        if (adapter == null) return
        val ab = HomePageOperation.HomePageTestAb()
        //商品顺序AB
        ab.product_test_ab = shopTestAb
        //banner轮播ab
        ab.banner_test_ab = ImageBannerModelAdapter.getBannerAbTest(context)

        // The "needs loading twice" note in onRequestFailed shows callbacks can arrive for both a
        // cached and a network result. RequestCacheAdapter.isDataFromNet tells them apart.
        HomePageOperation.requestHomePageCateAndData(context, onDataSourceUrl(), modelId, ab,
                mUseCache, object : LeRequestListener() {

            // Stops the pull-to-refresh spinner whether the request succeeded or failed.
            override fun onHttpRequestComplete(method: String, httpContext: HttpContext) {
                super.onHttpRequestComplete(method, httpContext)
                //回调刷新完成
                val mRefreshLayout = findViewById(R.id.view_refresh) as RefreshLinkedLayout
                mRefreshLayout.stopRefresh(true)
            }


            override fun onRequestSuccess(mothed: String, httpContext: HttpContext) {
                getDialogHUB().dismiss()
                val response = httpContext.responseObject as HomePageModelResponse
                // An empty module list shows a retry message only when nothing is on screen yet.
                // The retry skips the cache. Otherwise the current content stays.
                if (ObjectUtils.isNull(response.module_list)) {
                    if (adapter.isEmpty) {
                        getDialogHUB().showMessageView("${httpContext.message}: 数据为空", object : View.OnClickListener {
                            override fun onClick(v: View) {
                                requestHomePageData(false, adapter)
                            }
                        })
                    }
                } else {
                    if (context != null) trackRecommend(context, "recShow", "首页商品模块排序", null, shopTestAb)
                    val notHasCache = RequestCacheAdapter.isDataFromNet(httpContext.params)

                    // Cached and network data both replace the list, but only network data goes on
                    // to set up paging below.
                    val resultSize = setData2View(response.module_list, adapter)

                    //数据来自网络时才初始化分页
                    if (notHasCache) {
                        // Sets up the floating view and the back-to-top view, using the module row
                        // count as the guess-you-like position.
                        initRecommendFlowView(resultSize)

                        //设置分页监听，如果需要设置分页的监听，这里添加
                        adapter.resetPage()
                        // With guessYouLike false, the first page request ends paging at once, so
                        // no recommendation rows are appended.
                        adapter.setOnPagingListener { _, page ->
                            if (guessYouLike) {
                                requestMayLikeData(adapter, page)
                            } else {
                                adapter.noMorePage()
                            }
                        }

                        /**
                         * 这里写在setOnPagingListener之后
                         * 获取猜你喜欢数据
                         */
                        adapter.requestNextPage()

                    }
                }

                val bundle = arguments
                //如果是首页，增加轮播
                if ((bundle?.getInt(FRAGMENT_POSITION) ?: -1) == 0) {
                    val broadCastView = findViewByIdExt<BroadCastView>(activity, R.id.broadcast_view)
                    broadCastView.setBrodCastList(response.lightning_boardcast)
                    broadCastView.setLooper(true)
                    broadCastView.setBroadClickListener(object : BroadCastView.onBroadClickListener {
                        override fun onClick(postion: Int) {
                            pushActivity(LightningHomeActivity::class.java)
                        }
                    })
                }
            }

            override fun onRequestFailed(mothed: String, httpContext: HttpContext) {
                //使用缓存需要加载2次的逻辑
                val isDataFromNet = RequestCacheAdapter.isDataFromNet(httpContext.params)
                // A failed cache read is ignored. An error view with a network-only retry appears
                // only when a network request fails while the list is still empty.
                if (adapter.isEmpty && isDataFromNet) {
                    getDialogHUB().showNotErrorView(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            requestHomePageData(false, adapter)
                        }
                    })
                }
            }
        })

    }

    /**
     * 获取猜你喜欢数据
     */
    private fun requestMayLikeData(adapter: BaseGroupPagingAdapter<HomePageGroupModel>, page: Int) {

        // Returns when the fragment has no activity, so a detached fragment sends no request.
        val activity = activity ?: return
        HomePageOperation.requestHomePageMayLikeData(activity, page, guessLikeTestAb ?: 0, object : OperationHandler<HomePageMayLikeResponse>() {
            override fun onCallback(result: HomePageMayLikeResponse) {
                val productList = result.product_list
                // The SKUs of this page are collected only for the show-tracking call.
                val skuArray = JSONArray()
                for (vo in productList) {
                    skuArray.put(vo.sku)
                }
                if (context != null) trackRecommend(context, "recShow", "首页猜你喜欢", skuArray, TestABUtil.ab2TrackName(guessLikeTestAb ?: 0))

                // If the last row's product list holds exactly one product, the first product of
                // the new page moves into it, and that product is removed from the page before the
                // grid is built. For example, a last row with 1 product and a page of 10 gives
                // that row 2 and builds the new rows from the other 9.
                if (adapter.data.size > 1) {
                    val lastData = adapter.data[adapter.data.size - 1]
                    if (ObjectUtils.isNotNull(lastData.content_obj.product_content_list) && ObjectUtils.isNotNull(result.product_list) && lastData.content_obj.product_content_list.size == 1) {
                        lastData.content_obj.product_content_list.add(result.product_list[0])
                        result.product_list.removeAt(0)
                    }
                }

                val guessLikeDataList = HomePageTransform.transformList2Grid(result)

                //遍历一次，取出猜你喜欢的分组
                val groupIndex = adapter.data.indexOfFirst {
                    it.content_type == HomePageModelType.MODEL_GUESS_YOU_LIKE_SECTION
                }

                //增加分组内容
                adapter.addData(guessLikeDataList)
                // Only the first page, equal to startPage (1), fills the floating recommendation
                // view, guarded against an empty product list.
                if (page == adapter.startPage) {
                    val recommendView = activity.findViewById<HomePageGuessLikeFlowView>(R.id.flow_recommend)
                    if (ArrayUtil.checkSafe(productList, 0)) {
                        recommendView?.setRecommendDesc(result.recommend_content)
                        recommendView?.setProduct(productList[0])
                    }
                }

                // Paging continues only while the server reports more data and this page produced
                // grid rows. An empty page ends paging, even if is_end is false.
                if (!result.is_end && !ObjectUtils.isNull(guessLikeDataList)) {
                    adapter.mayHaveNextPage()

                } else {
                    adapter.noMorePage()
                }
            }

            override fun onFailed(code: Int, message: String) {
                // On failure, paging goes back to the adapter through tapNextPage instead of being
                // marked as finished.
                adapter.tapNextPage()
            }
        })

    }


    companion object {

        /**
         * Bus event name. Its message carries the Int page position that onBusEvent compares with
         * the "position" argument.
         */
        const val EVENT_HOME_SCROLL_TOP = "EVENT_HOME_SCROLL_TOP"
        /**
         * Argument key. The value 0 marks the fragment that fills the broadcast view after a
         * successful request.
         */
        const val FRAGMENT_POSITION = "FRAGMENT_POSITION"
    }

    /**
     * A property initializer, so the list exists before initGroupAdapter and the lifecycle
     * forwarding use it, even though it is declared last.
     */
    private val groupModels = ArrayList<GroupModelAdapter<HomePageGroupModel>>()

}
