/*
 * Shows one tab of a shop page, chosen by the integer "ARGUMENT_INTENT_TYPE" argument. That value
 * selects a category request, an embedded web page, a fixed new-goods list, or a paged product or
 * recommendation list. Each response is converted into rows by PopDataUtils and handed to
 * PopShopHomeAdapter. Each row's native_item_type decides its width (1002 is half width, 1006 is
 * full width) and how clicks on it are handled. The filter buttons and the adapter's filter row
 * both go through setSort, which resets mNextRequestPage to 1 and requests again; load-more reuses
 * mNextRequestPage, which each successful response increments. Request callbacks write shared
 * fields such as isHaveCategory and filterPosition, and the scroll listener reads them.
 */
package com.dorvino.pelvavik.ui.activity.popshop

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.legacy.widget.Space
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bumptech.glide.Glide
import com.blankj.utilcode.util.SizeUtils
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.view.LeWebView
import com.dorvino.pelvavik.model.request.KeywordFilterRequest
import com.dorvino.pelvavik.ui.activity.product.ProductDetailActivity
import com.dorvino.pelvavik.ui.activity.product.ProductSearchActivity
import com.dorvino.pelvavik.ui.fragment.search.SearchHotKeyFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalsaza.libs.core.comm.utils.ViewUtil
import com.dalsaza.libs.core.net.http.HttpContext
import com.dalsaza.libs.core.net.http.RequestListener
import com.dalsaza.libs.core.net.http.RequestOptions
import com.pelvavik.library.le_library.comm.network.LeHttpHelper
import com.pelvavik.library.le_library.config.LeConstant
import com.pelvavik.library.le_library.config.UrlProvider
import com.pelvavik.library.le_library.model.PopStoreInfoVo
import com.pelvavik.library.le_library.model.PopStoreModuleVo
import com.pelvavik.library.le_library.model.ProductBaseVo
import com.pelvavik.library.le_library.model.request.PopProductsRequest
import com.pelvavik.library.le_library.model.request.ProductRecomRequest
import com.pelvavik.library.le_library.model.response.HomePageMayLikeResponse
import com.pelvavik.library.le_library.model.response.PopCategoryResponse
import com.pelvavik.library.le_library.model.response.PopProductsResponse
import com.pelvavik.library.le_library.ui.BaseLoadingFragment
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

/**
 * All views and listeners are set up in onLazyInitView; onLazyCreate, onLazyOnResume and
 * onDestroyView add nothing to the base class.
 */
class PopHomeChildFragment : BaseLoadingFragment() {
    /**
     * Currently selected filter button, compared by reference with recommendBtn, priceBtn, saleBtn
     * and newGoodsBtn. It is set to recommendBtn after initFilterView has assigned those fields,
     * and replaced by each setSort call.
     */
    private var mCheckedButton: TextView? = null
    private var mRecyclerView: RecyclerView? = null
    private var mAdapter: PopShopHomeAdapter? = null
    private var mTotalPageTxt: TextView? = null
    private var saleBtn: TextView? = null
    private var newGoodsBtn: TextView? = null
    private var priceBtn: TextView? = null
    private var recommendBtn: TextView? = null
    /**
     * Single "field:flag" entry placed in the product request's sortList; setSort rewrites it, and
     * the new-goods tab ignores it.
     */
    private var sort = "comprehensive:false"
    /**
     * One-based page counter. Both product callbacks increment it on success, and requestProducts
     * treats a value of 1 as a first page, so its rows replace the list instead of being appended.
     */
    private var mNextRequestPage: Int = 1
    /**
     * When true, the recommend button loads the product query instead of the recommendation
     * service.
     */
    private var isSearch = false
    private var emptyView: View?=null
    /**
     * True for the two-column layout. It decides whether converted product rows are typed 1002
     * (grid) or 1006 (list).
     */
    private var isGrid = true
    /**
     * Used when no "INTENT_POP_SHOP_ID" argument is given; otherwise that argument replaces it.
     */
    private var popStoreId = "2"
    /**
     * Set by the request callbacks. The scroll listener shows the floating filter bar only while
     * this is true.
     */
    private var isHaveCategory = false
    /**
     * Adapter position of the last 1003 row seen while scrolling; the top button and setSort
     * scroll back to it. It stays 0 until such a row becomes the first visible item.
     */
    private var filterPosition = 0

    override fun onLayoutInflate(): Int {
        return R.layout.fragment_pop_home_child
    }

    override fun onLazyCreate(view: View?) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Setup order matters: arguments are read first, then views, the layout manager, decoration
     * and adapter listeners, then the filter buttons, and finally the first request for the tab
     * type.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        rootView.setBackgroundColor(Color.parseColor("#00000000"))
        dialogHUB.showProgress()
        dialogHUB.setDialogBackground(Color.parseColor("#f3f5f7"))
        isGrid = true
        mNextRequestPage = 1
        // The store id default is only replaced when the argument is present, so a missing id
        // keeps the field's initial value.
        if (arguments?.getString("INTENT_POP_SHOP_ID") != null) {
            popStoreId = arguments?.getString("INTENT_POP_SHOP_ID")!!
        }
        // A missing arguments bundle counts as not searching.
        isSearch = arguments?.getBoolean(TYPE_IS_SEARCH, false) ?: false
        mTotalPageTxt = findViewById(R.id.tv_total_page) as TextView?
        emptyView = findViewById(R.id.empty_view)
        val view = findViewById(R.id.iv_top_button)
        // Scrolls to the filter row position rather than to the top of the list.
        view?.setOnClickListener {
            mRecyclerView?.smoothScrollToPosition(filterPosition)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        mRecyclerView = findViewById(R.id.rcv_product) as RecyclerView?
        mRecyclerView?.run {
            // Two vertical columns; GAP_HANDLING_NONE keeps items from being moved between spans
            // after layout.
            val staggeredGridLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL).apply {
                gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
            }

            layoutManager = staggeredGridLayoutManager

            // No item animator, so replacing the list or switching row types redraws without
            // change animations.
            this.itemAnimator = null

            // Spacing is applied by editing the child's StaggeredGridLayoutManager margins, not
            // through outRect, which stays untouched.
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                private val space10 by lazy {
                    SizeUtils.dp2px(10f)
                }
                private val space7 by lazy {
                    SizeUtils.dp2px(7f)
                }

                private val space4 by lazy {
                    SizeUtils.dp2px(4f)
                }

                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    super.getItemOffsets(outRect, view, parent, state)
                    val layoutParams = view.layoutParams
                    if (layoutParams is StaggeredGridLayoutManager.LayoutParams) {
                        // spanIndex is 0 for the left column and 1 for the right one.
                        val position = parent.getChildLayoutPosition(view) // item position
                        val spanIndex = layoutParams.spanIndex
                        when (parent.adapter?.getItemViewType(position)) {
                            1002 -> {
                                layoutParams.apply {
                                    isFullSpan = false
                                    if (spanIndex == 0) {
                                        // Left column: 10dp outside and half of 7dp toward the
                                        // middle. With 7dp = 21px, integer division gives 10px on
                                        // each side of the gap, so the two columns are 20px apart.
                                        setMargins(space10, space7, space7.div(2), 0)
                                    } else {
                                        setMargins(space7.div(2), space7, space10, 0)
                                    }
                                    view.layoutParams = this
                                }
                            }
                            // List-mode rows take both columns. Only the row at position 1 gets a
                            // 4dp top margin; every other 1006 row gets none. Row types other than
                            // 1002 and 1006 keep their layout margins.
                            1006 -> {
                                layoutParams.run {
                                    isFullSpan = true
                                    if (position == 1) {
                                        setMargins(0, space4, 0, 0)
                                    } else {
                                        setMargins(0, 0, 0, 0)
                                    }
                                }
                            }
                        }
                    }
                }
            })


        }

        // Gives 1002 rows one span and every other type two spans. In the staggered layout, full
        // width is set through isFullSpan in the decoration above.
        mAdapter = PopShopHomeAdapter(mutableListOf()).apply {
            setSpanSizeLookup { gridLayoutManager, position ->
                when (mAdapter?.getData()?.get(position)?.native_item_type) {
                    1001 -> 2
                    1002 -> 1
                    1006 -> 2
                    1003 -> 2
                    1004 -> 2
                    else -> 2
                }
            }
        }
        // Clicks on product rows (1002 or 1006) open the detail page for the row's sku. If the
        // host intent's BUNDLE_PRODUCT_STATUS equals BUNDLE_STATUS_SELECT, the product is instead
        // converted by convertData and passed to onProductSelect, and no page opens. Other row
        // types ignore clicks.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            when (mAdapter?.getData()?.get(position)?.native_item_type) {
                1002 -> {
                    if (activity != null && requireActivity().intent != null) {
                        val bundle = requireActivity().intent.getIntExtra(ProductSearchActivity.BUNDLE_PRODUCT_STATUS, 0)
                        if (bundle == ProductSearchActivity.BUNDLE_STATUS_SELECT) {
                            SearchHotKeyFragment.onProductSelect(activity, convertData(mAdapter!!.getData()[position]))
                            return@setOnItemClickListener
                        }
                    }
                    ProductDetailActivity.invokeActivity(context, mAdapter?.getData()?.get(position)?.product?.sku)
                }
                1006 -> {
                    if (activity != null && requireActivity().intent != null) {
                        val bundle = requireActivity().intent.getIntExtra(ProductSearchActivity.BUNDLE_PRODUCT_STATUS, 0)
                        if (bundle == ProductSearchActivity.BUNDLE_STATUS_SELECT) {
                            SearchHotKeyFragment.onProductSelect(activity, convertData(mAdapter!!.getData()[position]))
                            return@setOnItemClickListener
                        }
                    }
                    ProductDetailActivity.invokeActivity(context, mAdapter?.getData()?.get(position)?.product?.sku)
                }
            }
        }

        // Child-view clicks only act in select mode; outside it they do nothing for any row type.
        mAdapter?.setOnItemChildClickListener { _, _, position ->
            when (mAdapter?.getData()?.get(position)?.native_item_type) {
                1002 -> {
                    if (activity != null && requireActivity().intent != null) {
                        val bundle = requireActivity().intent.getIntExtra(ProductSearchActivity.BUNDLE_PRODUCT_STATUS, 0)
                        if (bundle == ProductSearchActivity.BUNDLE_STATUS_SELECT) {
                            SearchHotKeyFragment.onProductSelect(activity, convertData(mAdapter!!.getData()[position]))
                            return@setOnItemChildClickListener
                        }
                    }
                }
                1006 -> {
                    if (activity != null && requireActivity().intent != null) {
                        val bundle = requireActivity().intent.getIntExtra(ProductSearchActivity.BUNDLE_PRODUCT_STATUS, 0)
                        if (bundle == ProductSearchActivity.BUNDLE_STATUS_SELECT) {
                            SearchHotKeyFragment.onProductSelect(activity, convertData(mAdapter!!.getData()[position]))
                            return@setOnItemChildClickListener
                        }
                    }
                }
            }
        }

        val pageLayout = findViewById(R.id.ll_page_layout)
        val layoutView = findViewById(R.id.view_filter_layout)
        // One-second fade used to hide the page indicator while dragging; fillAfter keeps it faded
        // when the animation ends.
        val animation = AlphaAnimation(1f, 0f)
        animation.duration = 1000
        animation.fillAfter = true

        // The tab type argument must be present: a missing value makes the cast to Int throw.
        val intValue = arguments?.get("ARGUMENT_INTENT_TYPE") as Int

        mRecyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The page indicator only reacts for paged tabs and when the recommend filter is
                // not selected.
                if (intValue != TYPE_TAB_HOME_NEW_GOODS && intValue != TYPE_TAB_CATEGORY && mCheckedButton != recommendBtn) {
                    when (newState) {
                        RecyclerView.SCROLL_STATE_IDLE ->
                            ViewUtil.setViewVisibility(View.VISIBLE, pageLayout)
                        RecyclerView.SCROLL_STATE_DRAGGING ->
                            ViewUtil.setViewVisibility(View.GONE, animation, pageLayout)
                        RecyclerView.SCROLL_STATE_SETTLING ->
                            ViewUtil.setViewVisibility(View.VISIBLE, pageLayout)
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager
                if (layoutManager is StaggeredGridLayoutManager) {
                    // Smallest of the first visible positions across both columns; for example,
                    // [4, 3] sorts to [3, 4] and gives 3.
                    val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPositions(null).sorted()[0]
                    // The top button appears once the list has scrolled past position 8 and is
                    // hidden again above that.
                    if (firstVisibleItemPosition > 8) {
                        ViewUtil.setViewVisibility(View.VISIBLE, view)
                    } else {
                        view?.run {
                            if(this.visibility == View.VISIBLE)
                                ViewUtil.setViewVisibility(View.GONE, view)
                        }
                    }
                    // Assumes 20 rows per page, matching requestProducts' page size: position 0–19
                    // shows 1, and position 45 shows 3.
                    val k = firstVisibleItemPosition / 20 + 1
                    this@PopHomeChildFragment.view!!.findViewById<TextView>(R.id.tv_current_page)?.text = k.toString()

                    // Remembers the filter row's position whenever it is the first visible item.
                    if (mAdapter?.getItemViewType(firstVisibleItemPosition) == 1003) {
                        filterPosition = firstVisibleItemPosition
                    }

                    // The floating filter bar is shown only while the filter row is above the
                    // first visible item and the tab has categories. For example, with
                    // filterPosition 2 and first visible 5 it shows; at first visible 2 it hides.
                    val b = filterPosition >= firstVisibleItemPosition
                    if (isHaveCategory && !b) {
                        if (layoutView?.visibility == View.GONE) {
                            layoutView.visibility = View.VISIBLE
                        }
                    } else {
                        if (layoutView?.visibility == View.VISIBLE) {
                            layoutView.visibility = View.GONE
                        }
                    }
                }
            }
        })

        mRecyclerView?.adapter = mAdapter

        // Assigns the button fields that the next line and every later mCheckedButton comparison
        // rely on.
        initFilterView(this.view, intValue)

        mCheckedButton = recommendBtn
        // The category tab and the new-goods tab turn load-more off and make a single request.
        if (intValue == TYPE_TAB_CATEGORY) {
            mAdapter?.setEnableLoadMore(false);
            mAdapter?.setOnLoadMoreListener(null, mRecyclerView);
            requestCategory()//分类
        } else if (intValue == TYPE_TAB_HOME_CUSTOM_WEB) {
            val popHomeUrl = arguments?.getString("INTENT_POP_HOME_URL")
            if (!TextUtils.isEmpty(popHomeUrl)) {
                this.view!!.findViewById<LeWebView>(R.id.web_container).visibility = View.VISIBLE
                this.view!!.findViewById<LeWebView>(R.id.web_container).setUrlAndLoad(popHomeUrl)
                mRecyclerView?.visibility = View.GONE
            } else {
                this.view!!.findViewById<LeWebView>(R.id.web_container).visibility = View.GONE
                mRecyclerView?.visibility = View.VISIBLE
            }
            dialogHUB.dismiss()
        } else if (intValue == TYPE_TAB_HOME_NEW_GOODS) {
            mAdapter?.setEnableLoadMore(false)
            mAdapter?.setOnLoadMoreListener(null, mRecyclerView)
            requestProducts(intValue, mNextRequestPage)
        } else {
            mAdapter?.setEnableLoadMore(true)
            // The listener checks mCheckedButton on every load-more, so after a filter change
            // later pages come from the matching source.
            mAdapter?.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
                if (mCheckedButton == recommendBtn && !isSearch) {
                    requestRecommendProduct(intValue, mNextRequestPage)
                } else {
                    requestProducts(intValue, mNextRequestPage)
                }
            }, mRecyclerView);

            if (mCheckedButton == recommendBtn && !isSearch) {
                requestRecommendProduct(intValue, mNextRequestPage)
            } else {
                requestProducts(intValue, mNextRequestPage)
            }
        }

        // Only attaches the switch button's click handler.
        initListGirdChange()
    }

    override fun onLazyOnResume(context: Context?) {

    }

    /**
     * Binds the filter buttons. The home tab shows the new-goods button and hides the spacer and
     * switch icon; other tabs do the reverse. The array order gives the index passed to
     * setCheckFilter: home is recommend 0, sales 1, new 2, price 3; other tabs are recommend 0,
     * sales 1, price 2. The adapter's onClick position indexes this same array.
     */
    private fun initFilterView(view: View?, requestType: Int) {
        recommendBtn = view?.findViewById(R.id.tv_recommend)
        saleBtn = view?.findViewById(R.id.textView_sales_click)
        newGoodsBtn = view?.findViewById(R.id.textView_new_goods)
        priceBtn = view?.findViewById(R.id.textView_price_click)
        val viewBar = view?.findViewById<Space>(R.id.view_space)
        val switchButton = view?.findViewById<ImageView>(R.id.iv_switch)
        var buttonArray: Array<TextView?>
        if (requestType == TYPE_TAB_HOME_HOME) {
            ViewUtil.setViewVisibility(View.GONE, viewBar, switchButton)
            ViewUtil.setViewVisibility(View.VISIBLE, newGoodsBtn)
            buttonArray = arrayOf(recommendBtn, saleBtn, newGoodsBtn, priceBtn)
        } else {
            ViewUtil.setViewVisibility(View.VISIBLE, viewBar, switchButton)
            ViewUtil.setViewVisibility(View.GONE, newGoodsBtn)
            buttonArray = arrayOf(recommendBtn, saleBtn, priceBtn)
        }
        buttonArray.forEachIndexed { index, textView ->
            textView?.setOnClickListener {
                // The price button's tag holds the price direction and must be an Int; an unset
                // tag counts as 0.
                val i = priceBtn?.tag ?: 0
                mAdapter?.setCheckFilter(index, i as Int)
                PopDataUtils.setCheckedStatus(activity, buttonArray, textView, priceBtn)
                setSort(requestType, textView)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }

        mAdapter?.setOnFilterClickListener(object : PopShopHomeAdapter.OnFilterClickListener {
            // Adopts the mode sent by the adapter, then retypes every 1002/1006 row (1002 for
            // grid, 1006 for list) and rebinds the same list through setNewData.
            override fun onSwitchListOrGird(mIsGrid: Boolean) {
                isGrid = mIsGrid
                if (isGrid)
                    Glide.with(activity).load(R.drawable.navbar_type_list).into(switchButton)
                else
                    Glide.with(activity).load(R.drawable.navbar_type_pic).into(switchButton)

                //一行两个的数据，以isGird来判断
                mAdapter?.data?.run {
                    forEachIndexed { _, vo ->
                        if (vo.native_item_type == 1006
                                || vo.native_item_type == 1002) {
                            vo.native_item_type = if (isGrid)
                                1002
                            else
                                1006
                        }
                    }
                }
                mAdapter?.setNewData(mAdapter?.data)
            }

            // The status from the adapter's filter row is stored in the price tag before setSort
            // reads it. For example, status 0 on the price button gives "price:true".
            override fun onClick(position: Int, status: Int) {
                priceBtn?.tag = status
                PopDataUtils.setCheckedStatus(activity, buttonArray, buttonArray[position], priceBtn)
                buttonArray[position]?.run {
                    setSort(requestType, this)
                }
            }
        })

        // Dismisses the progress dialog when a web page in the list finishes loading or fails.
        mAdapter?.setWebViewCallBack(object : LeWebView.WebViewCallBack {
            override fun pageStartedCallback(url: String?) {
            }

            override fun pageFinishedCallback(url: String?) {
                dialogHUB.dismiss()
            }

            override fun onErrorCallback() {
                dialogHUB.dismiss()
            }

            override fun updateTitleCallback(title: String?) {
            }

            override fun updateIconCallback(icon: Bitmap?) {
            }

        })
    }

    /**
     * 点击切换列表或者网格
     */
    private fun initListGirdChange() {
        // The layout must contain iv_switch, since the cast is not null-safe.
        val switchButton = findViewById(R.id.iv_switch) as ImageView
        switchButton.setOnClickListener {
            if (isGrid)
                Glide.with(activity).load(R.drawable.navbar_type_list).into(switchButton)
            else
                Glide.with(activity).load(R.drawable.navbar_type_pic).into(switchButton)

            //一行两个的数据，以isGird来判断
            mAdapter?.data?.run {
                forEachIndexed { _, vo ->
                    if (vo.native_item_type == 1006 || vo.native_item_type == 1002) {
                        // Uses the mode in effect before the toggle: grid (true) makes product
                        // rows 1006, list makes them 1002, and only then is isGrid flipped. The
                        // result matches onSwitchListOrGird: rows are 1002 exactly when the new
                        // isGrid is true.
                        vo.native_item_type = if (isGrid) 1006 else 1002
                    }
                }
            }
            mAdapter?.setNewData(mAdapter?.data)

            isGrid = !isGrid
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * 处理分类请求
     */
    private fun requestCategory() {
        // Posts only the store id. The category tab never pages, so the response always replaces
        // the list.
        val helper = LeHttpHelper(activity, RequestOptions().apply {
            setRequestType("post")
        })
        val request = PopProductsRequest()
        request.pop_store_id = popStoreId
        helper.post(UrlProvider.getB2cUrl("pop/storeCategory"), request, PopCategoryResponse::class.java, object : RequestListener() {
            override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                // Dismissed before the code check, so the progress closes on success and on
                // failure.
                dialogHUB.dismiss()
                super.onHttpRequestComplete(url, httpContext)

                if (httpContext.code == LeConstant.CODE.CODE_OK) {
                    val responseObject = httpContext.responseObject as PopCategoryResponse
                    // An empty or missing category list shows the empty view instead of rows.
                    if (responseObject?.pop_category.isNullOrEmpty()) {
                        emptyView?.visibility = View.VISIBLE
                        emptyView?.findViewById<TextView>(com.dorvino.pelvavik.busmodule.R.id.tv_title)?.text = "暂无数据"
                    } else {
                        emptyView?.visibility = View.GONE
                        mAdapter?.setNewData(PopDataUtils.transPopCategoryData(popStoreId, responseObject.pop_category_type,
                                responseObject.pop_category, responseObject.hot_products))
                    }
                    // Kept false on success, so the floating filter bar never shows on this tab.
                    isHaveCategory = false
                } else {
                    // The error view's retry repeats the whole category request.
                    dialogHUB.showNotErrorView {
                        requestCategory()
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    }
                }
            }
        })
    }

    /**
     * 处理商品请求
     */
    private fun requestProducts(type: Int, page: Int) {
        // Query terms are an optional search key, the store id and a pop flag. The filter list
        // asks for two fields with empty values. Sorting uses addtime for the new-goods tab and
        // the current sort for other tabs. start carries the page number, and rows is 30 for new
        // goods and 20 otherwise.
        val request = KeywordFilterRequest()
        request.search_type = 2
        val qList = mutableListOf<String>()
        if (arguments != null && arguments?.getString("search_key") != null) {
            qList.add("comblex_search:" + arguments?.getString("search_key"))
        }
        qList.add("popShopId:" + popStoreId)
        qList.add("isPop:1")
        request.queryList = qList
        val fList = mutableListOf<String>()
        fList.add("mfctcode:")
        fList.add("price:")
        request.filterList = fList
        val sortL = arrayListOf<String>()
        if (type == TYPE_TAB_HOME_NEW_GOODS)
            sortL.add("addtime:false")
        else
            sortL.add(sort)
        request.sortList = sortL
        request.start = page
        if (type == TYPE_TAB_HOME_NEW_GOODS)
            request.rows = 30
        else
            request.rows = 20
        request.channel = 0 //渠道编号
        val helper = LeHttpHelper(activity, RequestOptions().apply {
            setRequestType("post")
        })
        helper.post(UrlProvider.getB2cUrl("solr/product/productQuery/"), request, PopProductsResponse::class.java, object : RequestListener() {
            override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                super.onHttpRequestComplete(url, httpContext)
                // Captured before the increment: true means a first page, whose rows replace the
                // list and whose failure shows the full error view.
                val loadMoreEnd = mNextRequestPage == 1
                dialogHUB.dismiss()
                val productsResponse = httpContext.responseObject as PopProductsResponse
                if (httpContext.code == 0) {
                    mNextRequestPage++
                    if (loadMoreEnd) {
                        // More than one product leaves the list transparent; zero or one item
                        // gives it the grey page background.
                        if (productsResponse.data != null && productsResponse.data?.size ?: 0 > 1) {
                            mRecyclerView?.setBackgroundColor(Color.parseColor("#00000000"))
                        } else {
                            mRecyclerView?.setBackgroundColor(Color.parseColor("#f3f5f7"))
                        }
                        mTotalPageTxt?.text = productsResponse.pages.toString();
                        // Each tab has its own first-page conversion. The home tab only sets data
                        // when the store info argument is present, so without it the list stays as
                        // it was.
                        when (type) {
                            TYPE_TAB_HOME_GOODS -> {
                                isHaveCategory = true
                                mAdapter?.setNewData(PopDataUtils.transPopGoodsData(isSearch, productsResponse.data, isGrid))
                            }
                            TYPE_TAB_HOME_NEW_GOODS -> {
                                isHaveCategory = false
                                mAdapter?.setNewData(PopDataUtils.transPopNewGoodsData("最近上新的商品", productsResponse.data))
                            }
                            TYPE_TAB_GOODS -> {
                                isHaveCategory = true
                                mAdapter?.setNewData(PopDataUtils.transPopGoodsData(isSearch, productsResponse.data, isGrid))
                            }
                            TYPE_TAB_HOME_HOME -> {
                                //首页
                                isHaveCategory = false
                                if (arguments?.get("ARGUMENT_INTENT_STORE_INFO") != null && arguments?.get("ARGUMENT_INTENT_STORE_INFO") != null) {
                                    mAdapter?.setNewData(PopDataUtils.transPopHomeData(arguments?.get("ARGUMENT_INTENT_STORE_INFO") as PopStoreInfoVo, productsResponse.data, isSearch))
                                }
                            }
                        }
                    } else {
                        // Appended pages set isHaveCategory to true for every listed tab except
                        // new goods, including the home tab that had false on its first page.
                        when (type) {
                            TYPE_TAB_HOME_GOODS -> {
                                isHaveCategory = true
                            }
                            TYPE_TAB_HOME_NEW_GOODS -> {
                                isHaveCategory = false
                            }
                            TYPE_TAB_GOODS -> {
                                isHaveCategory = true
                            }
                            TYPE_TAB_HOME_HOME -> {
                                //首页
                                isHaveCategory = true
                            }
                        }
                        mAdapter?.addData(PopDataUtils.transLoadMoreData(isGrid, productsResponse.data))
                    }
                    // After the increment, a next page above the total means the last page has
                    // arrived. For example, with 3 pages, loading page 3 makes the next page 4,
                    // which is above 3, so paging ends. The flag is true only for a first page, so
                    // a one-page result also marks paging as ended.
                    if (mNextRequestPage > productsResponse.pages) {
                        mAdapter?.loadMoreEnd(loadMoreEnd)
                    } else {
                        mAdapter?.loadMoreComplete()
                    }
                } else {//请求失败
                    // A first page shows a retry view for the same page; a later page only marks
                    // the load-more attempt as failed.
                    if (loadMoreEnd) {
                        dialogHUB.showNotErrorView {
                            requestProducts(type, page);
                            SensorsDataAutoTrackHelper.trackViewOnClick(it)
                        }
                    } else {
                        mAdapter?.loadMoreFail()
                    }
                }
            }

        })
    }

    /**
     * app大管家请求首页推荐的商品数据
     */
    private fun requestRecommendProduct(type: Int, page: Int) {
        // Requests 10 recommended items per page for this store, using the default request options
        // rather than the explicit post options used by the other requests.
        val helper = LeHttpHelper(activity)
        val request = ProductRecomRequest()
        request.scene_type = "android_pop_index"
        request.page_index = page
        request.page_size = 10
        request.is_pop = 1
        request.pop_shop_id = popStoreId
        helper.post(UrlProvider.getB2cUrl("daGuanRecomment/searchRecommentProduct"), request, HomePageMayLikeResponse::class.java, object : RequestListener() {

            override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                super.onHttpRequestComplete(url, httpContext)
                // Skips all handling when the activity is gone or finishing, in which case the
                // progress is not dismissed.
                if(activity == null || activity!!.isFinishing){
                    return
                }
                dialogHUB.dismiss()
                // Uses the page parameter rather than mNextRequestPage, so a retry of page 1 still
                // replaces the list.
                val loadMoreEnd = page == 1
                // Set before the code check: false for the home tab and true for every other tab,
                // on success or failure.
                isHaveCategory = if (type == TYPE_TAB_HOME_HOME) false else true
                // 请求成功
                if (httpContext.code == LeConstant.CODE.CODE_OK) {
                    val response = httpContext.responseObject as HomePageMayLikeResponse
                    mNextRequestPage++
                    if (loadMoreEnd) {
                        if (response.product_list != null && response.product_list?.size ?: 0 > 1) {
                            mRecyclerView?.setBackgroundColor(Color.parseColor("#00000000"))
                        } else {
                            mRecyclerView?.setBackgroundColor(Color.parseColor("#f3f5f7"))
                        }
                        // The home tab builds its header rows from the store info. If a home URL
                        // is present, the web view is shown instead and those rows are never set.
                        if (type == TYPE_TAB_HOME_HOME) {
                            val headList = PopDataUtils.transRecommendData(arguments?.get("ARGUMENT_INTENT_STORE_INFO") as PopStoreInfoVo?, 1, response.product_list, true)
                            val popHomeUrl = arguments?.getString("INTENT_POP_HOME_URL")
                            if (!TextUtils.isEmpty(popHomeUrl)) {
                                this@PopHomeChildFragment.view!!.findViewById<LeWebView>(R.id.web_container).visibility = View.VISIBLE
                                this@PopHomeChildFragment.view!!.findViewById<LeWebView>(R.id.web_container).setUrlAndLoad(popHomeUrl)
                                mRecyclerView?.visibility = View.GONE
                            } else {
                                this@PopHomeChildFragment.view!!.findViewById<LeWebView>(R.id.web_container).visibility = View.GONE
                                mRecyclerView?.visibility = View.VISIBLE
                                mAdapter?.setNewData(headList)
                            }
                        } else {
                            // Other tabs pass no store info and use the current isGrid.
                            mAdapter?.setNewData(PopDataUtils.transRecommendData(null, 2, response.product_list, isGrid))
                        }
                    } else {
                        mAdapter?.addData(PopDataUtils.transMoreRecommendData(isGrid, response.product_list))
                    }
                    // The end of paging comes from the server's is_end flag, not from a page
                    // count.
                    if (response.is_end) {
                        mAdapter?.loadMoreEnd(loadMoreEnd)
                    } else {
                        mAdapter?.loadMoreComplete()
                    }
                } else { //请求失败
                    if (loadMoreEnd) {
                        dialogHUB.showNotErrorView {
                            requestRecommendProduct(type, page)
                            SensorsDataAutoTrackHelper.trackViewOnClick(it)
                        }
                    } else {
                        mAdapter?.loadMoreFail()
                    }
                }
            }
        })
    }

    /**
     * 设置排序
     */
    private fun setSort(type: Int, checkedButton: TextView?) {
        // Every filter change restarts from page 1 under a transparent progress. The scroll to
        // filterPosition runs right after the asynchronous request is sent.
        mCheckedButton = checkedButton
        mNextRequestPage = 1;
        dialogHUB.showTransparentProgress()
        // Recommend outside search goes to the recommendation service and leaves sort unchanged.
        if (mCheckedButton == recommendBtn && !isSearch) {
            requestRecommendProduct(type, mNextRequestPage)
        } else {
            if (mCheckedButton == priceBtn) {
                // Price tag 0 (or unset) gives "price:true"; any other tag value gives
                // "price:false".
                when (priceBtn?.tag ?: 0) {
                    0 -> {
                        sort = "price:true"
                    }
                    else -> {
                        sort = "price:false"
                    }
                }
            } else if (mCheckedButton == saleBtn) {
                sort = "prodcutsellamount:false"
            } else if (mCheckedButton == newGoodsBtn) {
                sort = "addtime:false"
            } else {
                sort = "comprehensive:false"
            }
            requestProducts(type, mNextRequestPage)
        }

        mRecyclerView?.smoothScrollToPosition(filterPosition)
    }

    /**
     * Copies title, sku and price into a ProductBaseVo, using sale_image_url unless it is empty
     * and le_image otherwise. A null input gives an object with null fields.
     */
    private fun convertData(popStoreModuleVo: PopStoreModuleVo?): ProductBaseVo {
        val productBaseVo = ProductBaseVo()
        productBaseVo.prod_title = popStoreModuleVo?.product?.title
        productBaseVo.sku = popStoreModuleVo?.product?.sku
        productBaseVo.sale_price = popStoreModuleVo?.product?.prices
        productBaseVo.image_url = if (TextUtils.isEmpty(popStoreModuleVo?.product?.sale_image_url)) popStoreModuleVo?.product?.le_image else popStoreModuleVo?.product?.sale_image_url
        return productBaseVo
    }

    /**
     * Tab type codes are matched against the "ARGUMENT_INTENT_TYPE" argument; TYPE_IS_SEARCH is
     * the argument key read for isSearch.
     */
    companion object {
        const val TYPE_TAB_HOME_HOME = 0 //首页
        const val TYPE_TAB_HOME_GOODS = 1 //首页商品
        const val TYPE_TAB_HOME_NEW_GOODS = 2 //首页最新
        const val TYPE_TAB_GOODS = 3 //商品
        const val TYPE_TAB_CATEGORY = 4 //页面分类
        const val TYPE_TAB_HOME_CUSTOM_WEB = 5 //页面自定义
        const val TYPE_IS_SEARCH = "TYPE_IS_SEARCH"
    }

}
