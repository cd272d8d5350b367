/*
 * Shows one tab of a shop or brand home page, either as a web page in LeWebView or as a paged
 * product list. The list is fetched from the product query endpoint and shown by
 * PopShopHomeAdapter in a two-column staggered grid. onLazyInitView reads the fragment arguments
 * and wires the RecyclerView, the adapter click and scroll listeners and the filter bar, then
 * either loads the URL or sends the first product request. requestProducts builds the query from
 * brandList or the shop id, the current sort and the page counter. Its reply replaces the adapter
 * data for a first page and appends it otherwise. Sort, page counter, filter position and
 * grid/list mode are shared between the request callback, the filter listeners and the scroll
 * handler, and every sort change goes through setSort, which restarts at page 1.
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
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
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
import com.pelvavik.library.le_library.config.UrlProvider
import com.pelvavik.library.le_library.model.BrandVo
import com.pelvavik.library.le_library.model.PopStoreModuleVo
import com.pelvavik.library.le_library.model.ProductBaseVo
import com.pelvavik.library.le_library.model.response.PopProductsResponse
import com.pelvavik.library.le_library.ui.BaseLoadingFragment
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicReference

/**
 * Reads the arguments INTENT_POP_SHOP_ID, search_key, TYPE_IS_SEARCH, ARGUMENT_INTENT_TYPE (one of
 * the TYPE_TAB_* values) and INTENT_POP_HOME_URL.
 */
class BrandHomeChildFragment : BaseLoadingFragment() {

    /**
     * When null or empty, the request is scoped to the shop id with isPop:1. Otherwise it filters
     * by these brands' codes with isPop:0 and sends no shop id.
     */
    var brandList: List<BrandVo>? = null

    /**
     * Set from INTENT_POP_HOME_URL in onLazyInitView. When non-empty, the web container replaces
     * the list, and an empty first page then does not show the empty view.
     */
    var webViewUrl: String? = null

    companion object {

        const val TYPE_IS_SEARCH = "TYPE_IS_SEARCH"

        /**
         * Values expected in ARGUMENT_INTENT_TYPE. NEW_GOODS fixes the sort to addtime, asks for
         * 30 rows and has no load-more. CUSTOM_WEB never requests products.
         */
        const val TYPE_TAB_HOME_HOME = 0
        const val TYPE_TAB_HOME_GOODS = 1
        const val TYPE_TAB_HOME_NEW_GOODS = 2
        const val TYPE_TAB_GOODS = 3
        const val TYPE_TAB_HOME_CUSTOM_WEB = 5
    }

    private var isSearch = false

    private var mTotalPageTxt: TextView? = null

    private var recommendBtn: TextView? = null
    private var saleBtn: TextView? = null
    private var priceBtn: TextView? = null
    private var newGoodsBtn: TextView? = null

    /**
     * True when the loaded data has a filter row. onScrolled shows the floating filter bar only
     * while this is true. The request callback sets it per tab type.
     */
    internal var isHaveCategory = false
    private var emptyView: View? = null

    /**
     * Adapter position of the last item of view type 1003 seen as first visible, starting at 0.
     * The top button and setSort scroll back to it, and onScrolled compares it with the first
     * visible position.
     */
    internal var filterPosition = 0
    internal var mAdapter: PopShopHomeAdapter? = null

    private var mRecyclerView: RecyclerView? = null

    /**
     * Single sort clause in the form field:boolean, sent as the only sortList entry. setSort
     * replaces it, and the new-goods tab ignores it.
     */
    private var sort: String = "comprehensive:false"
    /**
     * 1-based page of the next request. It is reset to 1 by setSort and onLazyInitView and
     * incremented only after a successful reply, so a reply arriving while it is 1 is handled as
     * the first page.
     */
    private var mNextRequestPage = 1

    /**
     * true means the 1002 grid item type and false the 1006 list type. It is passed to
     * PopDataUtils when converting replies so that new items match the current mode.
     */
    private var isGrid = true
    private var popStoreId = ""


    /**
     * Maps a list item to a ProductBaseVo for the product-select callback. The image prefers
     * sale_image_url and falls back to le_image when that is null or empty. A null item leaves
     * every field null.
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
     * Wires the filter bar buttons and the adapter's in-list filter row so both show the same
     * selection. requestType 0 shows the new-goods button and hides the list/grid switch and
     * spacer, and any other type does the reverse. A button's index in views is the filter index
     * passed to setCheckFilter and reported back by the adapter in onClick.
     */
    private fun initFilterView(view: View?, requestType: Int) {
        recommendBtn = view?.findViewById(R.id.tv_recommend)
        saleBtn = view?.findViewById(R.id.textView_sales_click)
        newGoodsBtn = view?.findViewById(R.id.textView_new_goods)
        priceBtn = view?.findViewById(R.id.textView_price_click)
        val mSpace: Space? = view?.findViewById(R.id.view_space)
        val switchButton: ImageView? = view?.findViewById(R.id.iv_switch)


        val views: Array<TextView?>
        if (requestType == 0) {
            ViewUtil.setViewVisibility(View.GONE, mSpace, switchButton)
            ViewUtil.setViewVisibility(View.VISIBLE, newGoodsBtn)
            views = arrayOf(recommendBtn, saleBtn, newGoodsBtn, priceBtn)
        } else {
            ViewUtil.setViewVisibility(View.VISIBLE, mSpace, switchButton)
            ViewUtil.setViewVisibility(View.GONE, newGoodsBtn)
            views = arrayOf(recommendBtn, saleBtn, priceBtn)

        }

        // A bar click mirrors the selection into the adapter's filter row, passing the price
        // status (0 when there is no tag). It then restyles the buttons and re-sorts from page 1.
        for (i in views.indices) {
            views[i]?.setOnClickListener { v ->
                val tagStatus: Int = if (priceBtn?.tag == null) 0 else priceBtn?.tag as Int
                mAdapter?.setCheckFilter(i, tagStatus)
                PopDataUtils.setCheckedStatus(activity, views, v as TextView, priceBtn)

                setSort(requestType, v)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }

        // Callbacks from the filter row inside the list. They drive the same views array and
        // setSort as the bar buttons.
        mAdapter?.setOnFilterClickListener(object : PopShopHomeAdapter.OnFilterClickListener {
            override fun onClick(position: Int, status: Int) {
                // The price button's tag holds the price sort status that setSort reads.
                priceBtn?.tag = status
                PopDataUtils.setCheckedStatus(activity, views, views[position],
                        priceBtn)
                views[position]?.let { setSort(requestType, it) }
            }

            // mIsGrid is the new mode and is stored first. Every product item is then set straight
            // from it, 1002 for grid and 1006 for list, with the list icon shown for grid.
            override fun onSwitchListOrGird(mIsGrid: Boolean) {
                isGrid = mIsGrid
                if (isGrid) {
                    Glide.with(activity).load(R.drawable.navbar_type_list).into(switchButton)
                } else {
                    Glide.with(activity).load(R.drawable.navbar_type_pic).into(switchButton)
                }
                // Only product rows (1002 or 1006) change type, and every other item keeps its
                // view type.
                mAdapter?.data?.let {
                    it.filter { data -> data.native_item_type == 1006 || data.native_item_type == 1002 }
                            .forEach { data ->
                                data.native_item_type = if (isGrid) 1002 else 1006
                            }
                }
                // Resetting the same list makes the adapter rebind every row with its new view
                // type, so the item decoration reapplies span and margins.
                mAdapter?.setNewData(mAdapter?.data)
            }
        })
        // The progress dialog closes when a web page shown inside the list finishes or fails to
        // load. The other callbacks are left empty.
        mAdapter?.setWebViewCallBack(object : LeWebView.WebViewCallBack {
            override fun pageFinishedCallback(url: String?) {
                dialogHUB.dismiss()
            }

            override fun onErrorCallback() {
                dialogHUB.dismiss()
            }

            override fun pageStartedCallback(url: String?) {
            }

            override fun updateIconCallback(icon: Bitmap?) {
            }

            override fun updateTitleCallback(title: String?) {
            }

        })
    }

    /**
     * Wires the bar's list/grid switch. Here isGrid still holds the old mode while items are
     * converted: from grid (true) the items become 1006 and the list icon is loaded. isGrid is
     * flipped afterwards.
     */
    private fun initListGirdChange() {
        val switchButton = findViewById(R.id.iv_switch) as ImageView
        switchButton.setOnClickListener { v ->
            if (isGrid) {
                Glide.with(activity).load(R.drawable.navbar_type_list).into(switchButton)
            } else {
                Glide.with(activity).load(R.drawable.navbar_type_pic).into(switchButton)
            }

            mAdapter?.data?.let {
                it.filter { data -> data.native_item_type == 1006 || data.native_item_type == 1002 }
                        .forEach { data ->
                            data.native_item_type = if (isGrid) 1006 else 1002

                        }
            }

            mAdapter?.setNewData(mAdapter?.data)
            // Flipped last, so the next click goes the other way and later pages are converted in
            // the new mode.
            isGrid = !isGrid
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    /**
     * Builds a search_type 3 query and posts it. The reply handler updates the list, the page
     * counter and the load-more state. type picks the sort, the row count and how the reply is
     * converted, and page is sent as start.
     */
    private fun requestProducts(type: Int, page: Int) {
        val requestModel = KeywordFilterRequest()
        requestModel.search_type = 3

        val queryList: MutableList<String> = ArrayList()
        // A search_key argument adds a text search clause to the query.
        if (arguments?.getString("search_key") != null)
            queryList.add("comblex_search:" + arguments?.getString("search_key"))
        // Without brands the query is scoped to the shop, with popShopId from the argument,
        // isPop:1 and an mfctcode: filter with no value.
        if (brandList == null || brandList?.isEmpty() == true)
            queryList.add("popShopId:" + arguments?.get("INTENT_POP_SHOP_ID"))
        queryList.add("isPop:" + if (brandList == null || brandList?.isEmpty() == true) "1" else "0")
        requestModel.queryList = queryList

        val filterList: MutableList<String> = ArrayList()
        if (brandList == null || brandList?.isEmpty() == true) {
            filterList.add("mfctcode:")
        } else {
            // Brand codes are joined with OR and put in parentheses only when there is more than
            // one. Codes A and B give mfctcode:(A OR B), and a single A gives mfctcode:A. A null
            // brand_code adds an empty code.
            val formatBrand = if (brandList != null && brandList?.size == 1) "mfctcode:%s" else "mfctcode:(%s)"
            var mStringBuilder = AtomicReference("")
            brandList?.forEachIndexed { index: Int, brand: BrandVo ->
                if (index == 0) {
                    mStringBuilder.set(brand.brand_code ?: "")
                } else {
                    mStringBuilder.set("""${mStringBuilder.get()} OR ${brand.brand_code ?: ""}""")
                }
            }
            // AtomicReference.toString returns the string it holds, so brandStr receives the
            // joined codes.
            val brandStr = String.format(formatBrand, mStringBuilder.toString())
            filterList.add(brandStr)
        }
        filterList.add("price:")
        requestModel.filterList = filterList

        val sortList: MutableList<String> = ArrayList()
        // The new-goods tab always orders by addtime:false whatever sort is set, and asks for 30
        // rows instead of 20.
        if (type == TYPE_TAB_HOME_NEW_GOODS) {
            sortList.add("addtime:false")
        } else {
            sortList.add(sort)
        }
        requestModel.sortList = sortList
        requestModel.start = page
        requestModel.rows = if (type == TYPE_TAB_HOME_NEW_GOODS) 30 else 20

        requestModel.channel = 0

        val options = RequestOptions()
        options.requestType = "post"
        val httpHelper = LeHttpHelper(activity, options)
        httpHelper.post(UrlProvider.getB2cUrl("solr/product/productQuery/"), requestModel, PopProductsResponse::class.java, object : RequestListener() {
            override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                super.onHttpRequestComplete(url, httpContext)
                // Read before the increment below, so it still tells whether this reply is for the
                // first page after success changes the counter.
                val pageOne = mNextRequestPage == 1
                dialogHUB.dismiss()

                val response = httpContext.responseObject as PopProductsResponse?
                if (httpContext.code == 0) {
                    // Advanced only on success. A failed page leaves the counter unchanged, so a
                    // retry or load-more asks for the same page.
                    mNextRequestPage++

                    if (pageOne) {
                        //第一页
                        if (TextUtils.isEmpty(webViewUrl) && (response!!.data == null || response.data.isEmpty())) {
                            // The empty view appears only when no web page is configured and the
                            // first page has no products.
                            emptyView?.visibility = View.VISIBLE
                            emptyView?.findViewById<TextView>(R.id.tv_title)?.let {
                                it.text = "暂无数据"
                            }
                        } else {
                            emptyView?.visibility = View.GONE
                        }
                        // At most one item gets the solid background and more items get a
                        // transparent one (#00000000 is fully transparent in ARGB).
                        if ((response?.data?.size ?: 0) <= 1)
                            mRecyclerView?.setBackgroundColor(Color.parseColor("#f3f5f7"))
                        else
                            mRecyclerView?.setBackgroundColor(Color.parseColor("#00000000"))
                        // Total page count for the pagination label, shown next to the current
                        // page computed in onScrolled.
                        mTotalPageTxt?.text = response!!.pages.toString()
                        // The first page replaces all data. Each tab type converts it differently
                        // and sets whether a filter row exists, and types without a branch leave
                        // the adapter unchanged.
                        when (type) {
                            TYPE_TAB_HOME_HOME -> {
                                isHaveCategory = false
                                mAdapter?.setNewData(PopDataUtils.transPopHomeData(null, response!!.data, isSearch))
                            }
                            TYPE_TAB_HOME_GOODS, TYPE_TAB_GOODS -> {
                                isHaveCategory = true
                                mAdapter?.setNewData(PopDataUtils.transPopGoodsData(isSearch, response!!.data, isGrid))
                            }
                            TYPE_TAB_HOME_NEW_GOODS -> {
                                isHaveCategory = false
                                mAdapter?.setNewData(PopDataUtils.transPopNewGoodsData("最近上新的商品", response!!.data))
                            }

                        }
                    } else {
                        // Later pages are appended as product items in the current grid/list mode.
                        // isHaveCategory is set per type again, and for the home tab it becomes
                        // true here although its first page set false.
                        when (type) {
                            TYPE_TAB_HOME_HOME -> isHaveCategory = true
                            TYPE_TAB_HOME_GOODS -> isHaveCategory = true
                            TYPE_TAB_HOME_NEW_GOODS -> isHaveCategory = false
                            TYPE_TAB_GOODS -> isHaveCategory = true
                        }
                        mAdapter?.addData(PopDataUtils.transLoadMoreData(isGrid, response!!.data))
                    }

                    // After a success the counter points at the next page, so passing pages means
                    // the last page has arrived. With pages 3, the third reply raises it to 4 and
                    // ends load-more, with pageOne passed to loadMoreEnd.
                    if (mNextRequestPage > response!!.pages) {
                        mAdapter?.loadMoreEnd(pageOne)
                    } else {
                        mAdapter?.loadMoreComplete()
                    }
                } else {
                    // A failed first page shows the error view, and its click reissues the same
                    // request. A failed later page hands the failure to the adapter's load-more
                    // state.
                    if (pageOne) {
                        dialogHUB.showNotErrorView { v ->
                            requestProducts(type, page)
                            SensorsDataAutoTrackHelper.trackViewOnClick(v)
                        }
                    } else {
                        mAdapter?.loadMoreFail()
                    }
                }
            }
        })
    }

    /**
     * Maps the checked button to a sort clause and reloads from page 1 under a transparent
     * progress dialog. For price, a tag status of 0 (or no tag) gives price:true and anything else
     * price:false. Any other button, such as recommend, gives comprehensive:false.
     */
    private fun setSort(type: Int, checkedButton: TextView?) {
        // Reset before the request so that the reply is handled as a first page and replaces the
        // data.
        mNextRequestPage = 1
        dialogHUB.showTransparentProgress()
        if (checkedButton == priceBtn) {
            val status = if (priceBtn?.tag == null) 0 else priceBtn?.tag as Int
            sort = if (status == 0) "price:true" else "price:false"
        } else if (checkedButton == saleBtn) {
            sort = "prodcutsellamount:false"
        } else if (checkedButton == newGoodsBtn) {
            sort = "addtime:false"
        } else {
            sort = "comprehensive:false"
        }
        requestProducts(type, 1)
        // Scrolls to filterPosition, the last 1003 item recorded, or to 0 if none was seen.
        mRecyclerView?.smoothScrollToPosition(filterPosition)
    }

    /**
     * Runs on first display. It sets up the views, the adapter and the listeners, then chooses
     * between web content and the product list. The adapter is created before initFilterView
     * because that method registers callbacks on mAdapter.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        rootView.setBackgroundColor(Color.parseColor("#00000000"))
        dialogHUB.showProgress()
        dialogHUB.setDialogBackground(Color.parseColor("#f3f5f7"))
        isGrid = true
        mNextRequestPage = 1

        if (arguments?.getString("INTENT_POP_SHOP_ID") != null) {
            popStoreId = arguments?.getString("INTENT_POP_SHOP_ID")!!
        }
        // Defaults to false when the argument is missing. It is passed to PopDataUtils when
        // converting home and goods pages.
        isSearch = arguments?.getBoolean(TYPE_IS_SEARCH, false) ?: false

        mTotalPageTxt = findViewById(R.id.tv_total_page) as TextView?
        emptyView = findViewById(R.id.layout_empty_container)

        val topButton: View? = findViewById(R.id.iv_top_button)
        topButton?.setOnClickListener { v ->
            mRecyclerView?.smoothScrollToPosition(filterPosition)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        mRecyclerView = findViewById(R.id.rcv_product) as RecyclerView?
        mRecyclerView?.let {

            // A two-column staggered layout is used. The branch in onScrolled that updates the top
            // button, the page label and the filter bar takes the smallest first visible position
            // across its spans.
            val mGridLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            // GAP_HANDLING_NONE stops the manager from moving items between columns to close gaps
            // while scrolling.
            mGridLayoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
            it.layoutManager = mGridLayoutManager
            // No item animator, so the full data resets after sort or mode changes rebind without
            // change animations.
            it.itemAnimator = null
            it.addItemDecoration(object : RecyclerView.ItemDecoration() {

                // Pixel sizes computed once, on first use.
                val space10 by lazy { SizeUtils.dp2px(10f) }
                val space7 by lazy { SizeUtils.dp2px(7f) }
                val space4 by lazy { SizeUtils.dp2px(4f) }

                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // Margins are set on the staggered layout params, not on outRect. A 1002 item
                    // sits in one column with a 10dp outer and space7 / 2 inner margin, and a 1006
                    // item spans the full width.
                    val layoutParams: StaggeredGridLayoutManager.LayoutParams? = view.layoutParams as? StaggeredGridLayoutManager.LayoutParams
                    layoutParams?.let {
                        val position = parent.getChildLayoutPosition(view)
                        // 1002: product shown in the two-column grid, 1006: product shown as a full-width list row
                        when (parent.adapter?.getItemViewType(position)) {
                            1002 -> {
                                layoutParams.isFullSpan = false
                                if (layoutParams.spanIndex == 0) {
                                    layoutParams.setMargins(space10, space7, space7 / 2, 0)
                                } else {
                                    layoutParams.setMargins(space7 / 2, space7, space10, 0)
                                }
                                view.layoutParams = layoutParams
                            }
                            1006 -> {
                                layoutParams.isFullSpan = true
                                // Only a list row at adapter position 1 gets a 4dp top margin.
                                // Every other list row has no margin.
                                if (position == 1) {
                                    layoutParams.setMargins(0, space4, 0, 0)
                                } else {
                                    layoutParams.setMargins(0, 0, 0, 0)
                                }
                            }
                        }
                    }
                }
            })
        }

        // Clicking a product row either returns the product to a selecting screen or opens its
        // detail page by sku.
        mAdapter = PopShopHomeAdapter(ArrayList())
        mAdapter?.setOnItemClickListener { _, _, position ->
            when (mAdapter?.data?.get(position)?.native_item_type) {
                1006, 1002 -> {
                    // Selection mode means the host activity's intent has BUNDLE_PRODUCT_STATUS
                    // equal to BUNDLE_STATUS_SELECT. A fragment with no activity counts as not
                    // selecting.
                    val boolean = activity != null && requireActivity().intent?.getIntExtra(ProductSearchActivity.BUNDLE_PRODUCT_STATUS, 0) == ProductSearchActivity.BUNDLE_STATUS_SELECT
                    if (boolean) {
                        SearchHotKeyFragment.onProductSelect(activity, convertData(mAdapter!!.data[position]))
                    } else {
                        val sku = mAdapter?.data?.get(position)?.product?.sku
                        ProductDetailActivity.invokeActivity(context, sku)

                    }
                }
            }

        }

        // Child-view clicks on product rows act only in selection mode.
        mAdapter?.setOnItemChildClickListener { _, _, position ->
            when (mAdapter?.data?.get(position)?.native_item_type) {
                1006, 1002 -> {
                    val boolean = activity != null && requireActivity().intent?.getIntExtra(ProductSearchActivity.BUNDLE_PRODUCT_STATUS, 0) == ProductSearchActivity.BUNDLE_STATUS_SELECT
                    if (boolean) {
                        SearchHotKeyFragment.onProductSelect(activity, convertData(mAdapter!!.data[position]))
                    }
                }
            }
        }
        val pageLayout: View? = findViewById(R.id.layout_pagination)
        val filterLayout: View? = findViewById(R.id.view_filter_layout)
        // Fade-out used with pageLayout when dragging starts. fillAfter keeps the label at zero
        // alpha after the 1000 ms run.
        val animation = AlphaAnimation(1.0f, 0.0f).also {
            it.duration = 1000
            it.fillAfter = true
        }
        // The argument must be present and be an Int, because the cast has no null fallback.
        val type = arguments?.get("ARGUMENT_INTENT_TYPE") as Int
        mRecyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The new-goods tab never toggles the pagination label. Other tabs hide it while
                // dragging and show it when idle or settling.
                if (type == TYPE_TAB_HOME_NEW_GOODS) return
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        ViewUtil.setViewVisibility(View.VISIBLE, pageLayout)
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        ViewUtil.setViewVisibility(View.GONE, animation, pageLayout)
                    }
                    RecyclerView.SCROLL_STATE_SETTLING -> {
                        ViewUtil.setViewVisibility(View.VISIBLE, pageLayout)
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager
                if (layoutManager is GridLayoutManager || layoutManager is StaggeredGridLayoutManager) {
                    val firstVisibleItemPosition = if (layoutManager is StaggeredGridLayoutManager)
                        // Each span of the staggered layout reports its own first visible
                        // position. NO_POSITION entries are dropped and the smallest remaining one
                        // is taken, or NO_POSITION if none is left.
                        layoutManager.findFirstVisibleItemPositions(null).filter { it != RecyclerView.NO_POSITION }.sorted().firstOrNull() ?: RecyclerView.NO_POSITION
                    else
                        (layoutManager as GridLayoutManager).findFirstVisibleItemPosition()
                    // The top button appears once the first visible position is past 8 and hides
                    // again at 8 or less.
                    if (firstVisibleItemPosition > 8) {
                        ViewUtil.setViewVisibility(View.VISIBLE, topButton)
                    } else {
                        if (topButton != null && topButton.visibility == View.VISIBLE) {
                            ViewUtil.setViewVisibility(View.GONE, topButton)

                        }
                    }
                    //当前页数
                    val currentPage = firstVisibleItemPosition / 20 + 1
                    // The page label assumes 20 items per page, so a first visible position of 45
                    // gives 45 / 20 + 1 = 3. NO_POSITION (-1) gives 1, because integer division
                    // truncates toward zero.
                    requireView().findViewById<TextView>(R.id.tv_current_page)?.text = currentPage.toString()

                    //滚动判断是否还需要显示过滤器：
                    if (mAdapter?.getItemViewType(firstVisibleItemPosition) == 1003) {
                        filterPosition = firstVisibleItemPosition
                    }
                    // The floating filter bar shows only when the list has a filter row and the
                    // first visible item is past filterPosition. At or above that position the bar
                    // hides. With filterPosition 0, any position above 0 counts as past it.
                    val isScrollDown = filterPosition >= firstVisibleItemPosition
                    if (isHaveCategory && !isScrollDown) {
                        if (filterLayout != null && filterLayout.visibility == View.GONE)
                            filterLayout.visibility = View.VISIBLE
                    } else {
                        if (filterLayout != null && filterLayout.visibility == View.VISIBLE)
                            filterLayout.visibility = View.GONE
                    }
                }
            }
        })
        // The adapter is attached after its click and scroll listeners are set.
        mRecyclerView?.adapter = mAdapter


        // Gets the root view and the tab type, so the new-goods button shows only for
        // TYPE_TAB_HOME_HOME (0).
        initFilterView(view, type)

        webViewUrl = arguments?.getString("INTENT_POP_HOME_URL")
        // The custom web tab shows the URL if there is one and otherwise an empty list. It never
        // requests products and closes the progress dialog at once.
        if (type == TYPE_TAB_HOME_CUSTOM_WEB) {
            if (!TextUtils.isEmpty(webViewUrl)) {
                requireView().findViewById<LeWebView>(R.id.web_container).visibility = View.VISIBLE
                requireView().findViewById<LeWebView>(R.id.web_container).setUrlAndLoad(webViewUrl)
                mRecyclerView?.visibility = View.GONE
            } else {
                requireView().findViewById<LeWebView>(R.id.web_container).visibility = View.GONE
                mRecyclerView?.visibility = View.VISIBLE
            }
            dialogHUB.dismiss()
        } else {
            // The new-goods tab loads a single page with load-more turned off.
            if (type == TYPE_TAB_HOME_NEW_GOODS) {
                mAdapter?.setEnableLoadMore(false)
                mAdapter?.setOnLoadMoreListener(null, mRecyclerView)
                requestProducts(type, mNextRequestPage)
            } else {
                // Other tabs prefer a configured web page over the list. Only without one is
                // load-more wired, and it requests mNextRequestPage, which each successful reply
                // has already advanced.
                if (!TextUtils.isEmpty(webViewUrl)) {
                    requireView().findViewById<LeWebView>(R.id.web_container).visibility = View.VISIBLE
                    requireView().findViewById<LeWebView>(R.id.web_container).setUrlAndLoad(webViewUrl)
                    mRecyclerView?.visibility = View.GONE
                    dialogHUB.dismiss()
                } else {
                    requireView().findViewById<LeWebView>(R.id.web_container).visibility = View.GONE
                    mRecyclerView?.visibility = View.VISIBLE
                    mAdapter?.setEnableLoadMore(true)
                    mAdapter?.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
                        requestProducts(type, mNextRequestPage)
                    }, mRecyclerView)
                    requestProducts(type, mNextRequestPage)
                }
            }
        }
        // Registered last. It finds the same iv_switch that initFilterView shows or hides by tab
        // type.
        initListGirdChange()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onLazyOnResume(context: Context?) {
    }

    override fun onLazyCreate(view: View?) {
    }

    /**
     * The layout must contain every id looked up here, such as rcv_product, web_container,
     * iv_switch and the filter buttons.
     */
    override fun onLayoutInflate(): Int {
        return R.layout.fragment_pop_home_child
    }

}
