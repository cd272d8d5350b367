/*
 * Shows one homepage recommendation tab as a two-column staggered list of products, loaded page by
 * page from a recommendation endpoint. newInstance packs the tab position, channel values, scene
 * id and optional banner into arguments. onLazyInitView reads them, builds the list, adds a
 * sub-category header from GuessLikeCache and starts paging. PagingHelper calls requestData for
 * each page. Its callback adds the banner on page 1, reports the shown SKUs, interleaves cached
 * ads into the products of tab 0, and reports completion, failure or end back to PagingHelper.
 */
package com.dorvino.pelvavik.ui.fragment.homepage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.ui.activity.WebViewActivity
import com.dorvino.pelvavik.ui.adapter.GuessLikeMultipleAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalsaza.libs.core.comm.utils.ArrayUtil
import com.dalsaza.libs.core.comm.utils.GridSpaceItemDecoration
import com.dalsaza.libs.core.net.http.HttpContext
import com.dalsaza.libs.core.net.http.RequestListener
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.comm.helper.OnLoadListener
import com.pelvavik.library.le_library.comm.helper.PagingHelper
import com.pelvavik.library.le_library.comm.network.HttpHelperBuilder
import com.pelvavik.library.le_library.comm.utils.TestABUtil
import com.pelvavik.library.le_library.comm.view.EmptyLayout
import com.pelvavik.library.le_library.comm.view.SpaceItemDecoration
import com.pelvavik.library.le_library.config.LeConstant
import com.pelvavik.library.le_library.model.GuessLikeSubCategoryVo
import com.pelvavik.library.le_library.model.request.ProductRecomRequest
import com.pelvavik.library.le_library.model.response.HomePageMayLikeResponse
import com.pelvavik.library.le_library.model.response.SignBannerResponse
import com.pelvavik.library.le_library.ui.BaseSupportFragment
import org.json.JSONArray

class GuessLikeFragment : BaseSupportFragment() {
    private lateinit var mAdapter: GuessLikeMultipleAdapter
    /**
     * Tracks page numbers and load-more state. The response callback reports loadComplete,
     * loadFail or loadEnd to it.
     */
    private var pagingHelper: PagingHelper<Any>? = null
    lateinit var recyclerView: RecyclerView



    /**
     * Tab index from the arguments. Only tab 0 gets cached ads mixed into its products.
     */
    private var position = 0
    private var channelId: String? = null
    private var channelTag: String? = null
    /**
     * Stays null when the argument holds -1, which newInstance stores for a null scene id. It is
     * sent as personal_scene_id.
     */
    private var sceneId: Int? = null

    override fun onLayoutInflate(): Int {
        return R.layout.fragment_guess_like_layout
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        position = arguments?.getInt(BUNDLE_GUESS_POSITION) ?: 0
        channelId = arguments?.getString(BUNDLE_CHANNEL_ID)
        channelTag = arguments?.getString(BUNDLE_CHANNEL_TAG)
        // Both the -1 default and the -1 that newInstance stores mean no scene, so sceneId is set
        // only for a real value.
        if (arguments?.getInt(BUNDLE_SCENE_ID, -1) ?: -1 != -1) {
            sceneId = arguments?.getInt(BUNDLE_SCENE_ID) ?: -1
        }
        // Must exist before initListView, which attaches the header, the empty view and paging to
        // it.
        mAdapter = GuessLikeMultipleAdapter(channelTag)
        initListView()
    }

    private fun initListView() {
        recyclerView = findViewById(R.id.recyclerView) as RecyclerView
        // Two columns laid out vertically. GAP_HANDLING_NONE stops items from being moved between
        // spans to fill gaps, and the null animator turns off item animations as pages append.
        val mLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)

        mLayoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        recyclerView.layoutManager = mLayoutManager
        recyclerView.itemAnimator = null
        // Adds the spacing decoration and the optional header before the adapter is bound to the
        // list.
        bindHeaderView(recyclerView)

        val emptyLayout = LayoutInflater.from(context).inflate(R.layout.view_empty_layout, null)
        (emptyLayout.findViewById<View>(library.liuyh.com.lelibrary.R.id.view_empty_layout) as EmptyLayout).setEmptyContent("主人，我在努力补货ing~")
        mAdapter.emptyView = emptyLayout
        // Keeps the header visible together with the empty view while no products are loaded.
        mAdapter.setHeaderAndEmpty(true)
        mAdapter.bindToRecyclerView(recyclerView)
        // PagingHelper calls onLoad with the page to fetch, and onLoad forwards it to requestData.
        pagingHelper = PagingHelper.bindAdapter(recyclerView, mAdapter, object : OnLoadListener<Any> {
            override fun onLoad(adapter: BaseQuickAdapter<Any, out BaseViewHolder>, page: Int) {
                requestData(adapter,page)
            }
        })
        // Starts the first load through the listener above.
        pagingHelper?.load()
    }

    /**
     * Posts a request for one page of 12 products, scoped to the channel and scene. The callback
     * appends to mAdapter and updates pagingHelper.
     */
    private fun requestData(adapter: BaseQuickAdapter<Any, out BaseViewHolder>, page: Int = 1) {
        val request = ProductRecomRequest()
        request.scene_type = "android_new_index"
        request.page_index = page
        request.page_size = 12
        request.is_promotion = 1
        request.scene_category_id = channelId
        request.personal_scene_id = sceneId
        HttpHelperBuilder
            .getSilentHttpHelper(context)
            .post(
                LeConstant.API.URL_BASE + "daGuanRecomment/daGuanLikeRecomment/",
                request,
                HomePageMayLikeResponse::class.java,
                object : RequestListener() {
                    override fun onHttpRequestComplete(
                        url: String,
                        httpContext: HttpContext
                    ) {
                        super.onHttpRequestComplete(url, httpContext)
                        // If the activity is gone or finishing, the callback ends here, so nothing
                        // is added and pagingHelper gets no completion or failure call.
                        if (activity == null || activity!!.isFinishing) return

                        val guessLikeData = arguments?.getParcelable<SignBannerResponse>(BUNDLE_BANNER_LIST)
                        // The banner is added only with page 1 and only when its carousel is
                        // non-empty. It becomes the first data item, which raises resetPosition
                        // below by one.
                        if (page == 1 && guessLikeData != null) {
                            guessLikeData.carousel_list?.let {
                                if (it.isNotEmpty()) {
                                    mAdapter.addData(guessLikeData)
                                }
                            }
                        }
                        // A null response or a null product_list counts as a failed load, but an
                        // empty list still counts as complete.
                        val data = httpContext.responseObject as HomePageMayLikeResponse?
                        val list = data?.product_list
                        val mergeList = mutableListOf<Any>()
                        if (list != null) {
                            val skuList = JSONArray()
                            for (vo in list) {
                                skuList.put(vo.sku)
                            }
                            // Reports every returned SKU as shown, tagged with the channel tag and
                            // the A/B group name.
                            val abtest = TestABUtil.getRequestMayLikeTestAb(activity)
                            AppTrackUtils.trackRecommend(
                                context,
                                "recShow",
                                "首页底部分类",
                                channelTag,
                                skuList,
                                TestABUtil.ab2TrackName(abtest)
                            )
                            // 更新数据集
                            val advertisementList = GuessLikeCache.INSTANCE.data?.advertisement_list
                            // Only tab 0 mixes in ads, and only when the cache holds some. Other
                            // tabs append their products unchanged.
                            if (position == 0 && !(advertisementList.isNullOrEmpty())) {
                                val adSize = advertisementList.size
                                // The layout repeats in blocks of 7 slots, six products then one
                                // ad, counted over everything already in the adapter.
                                // resetPosition / 7 gives the next ad index and resetPosition % 7
                                // the offset into the current block. For example, with no banner,
                                // page 1 gives p0..p5, ad0, p6..p11, which is 13 items. Page 2
                                // then starts with rest 6 and i 1, so (0 + 6) % 6 == 0 puts ad1 at
                                // slot 13.
                                val interval = 6
                                val resetPosition = mAdapter.data.size
                                val rest = resetPosition % (interval + 1)
                                val guessLikeSize = list.size
                                var i = resetPosition / (interval + 1)
                                var j = 0

                                // 计算商品与广告的混合数据源
                                if (resetPosition == 0 && list.isNotEmpty()) {
                                    mergeList.add(list[0])
                                    j = 1
                                }
                                while (j < guessLikeSize) {
                                    val tempItem = list[j]
                                    // The adSize > i check stops inserting once the cached ads run
                                    // out. The remaining products are added without ads.
                                    if ((j + rest) % interval == 0 && adSize > i) {
                                        val adItem = advertisementList[i]
                                        mergeList.add(adItem)
                                        i++
                                    }
                                    mergeList.add(tempItem)
                                    j++
                                }
                            } else {
                                mergeList.addAll(list)
                            }
                            mAdapter.addData(mergeList)
                        }
                        // loadComplete and loadEnd can both run for the same response when the
                        // last page still carries products.
                        if (list != null) {
                            pagingHelper?.loadComplete()
                        } else {
                            pagingHelper?.loadFail()
                        }
                        // The server's is_end flag marks the last page.
                        if (data != null && data.is_end) { //判断分页是否已经全部加载
                            pagingHelper?.loadEnd()
                        }

                    }
                })
    }

    /**
     * Always adds the list's spacing decoration. When the cached category at this tab's index has
     * sub-categories, it also adds a header grid of at most 10 of them in 5 columns, which is up
     * to two rows.
     */
    private fun bindHeaderView(recyclerView: RecyclerView) {
        val list = mutableListOf<GuessLikeSubCategoryVo>()
        // Uses -1 as the default here, not 0 as position does, so a missing argument passes -1 to
        // ArrayUtil.checkSafe.
        val dataPosition = arguments?.getInt(BUNDLE_GUESS_POSITION, -1)
        val data = GuessLikeCache.INSTANCE.data?.category_list
        if (ArrayUtil.checkSafe(data, dataPosition ?: -1)) {
            val subList = data!![dataPosition ?: -1].sub_category_list ?: emptyList()
            val subSize = subList.size
            // For example, 14 sub-categories give subList(0, 10), and 7 give all 7.
            list.addAll(subList.subList(0, if (subSize > 10) 10 else subSize))
        }
        val context = requireContext()

        recyclerView.addItemDecoration(
            SpaceItemDecoration.Builder(context)
                .setHorizontalSpan(R.dimen.space_horizontal_7)
                .setVerticalSpan(R.dimen.space_vertical_7)
                .build()
        )

        if (list.isNotEmpty()) {
            val headerView = LayoutInflater.from(context).inflate(R.layout.view_guess_header_layout, null)
            val headerGrid = headerView.findViewById<RecyclerView>(R.id.recyclerView)
            val gridLayoutManager = GridLayoutManager(context, 5)
            headerGrid.addItemDecoration(
                GridSpaceItemDecoration.Builder(context)
                    .setHorizontalSpan(R.dimen.hot_list_horizontal)
                    .setVerticalSpan(R.dimen.hot_list_vertical)
                    .setShowLastLine(false)
                    .build()
            )
            headerGrid.layoutManager = gridLayoutManager
            val subCatAdapter = object : BaseQuickAdapter<GuessLikeSubCategoryVo, BaseViewHolder>(R.layout.adapter_guess_header_item, list) {
                override fun convert(helper: BaseViewHolder, item: GuessLikeSubCategoryVo?) {
                    val image = helper.getView<ImageView>(R.id.iv_icon)
                    val tvTitle = helper.getView<TextView>(com.dorvino.pelvavik.busmodule.R.id.tv_title)
                    ImageHelper.with(mContext)
                        .load(item?.sub_category_img_url, R.drawable.seat_goods231x231)
                        .into(image)
                    tvTitle.text = item?.sub_category_name
                    // A click opens the sub-category link in WebViewActivity. Items without a link
                    // do nothing.
                    helper.itemView.setOnClickListener {
                        item?.link?.let {link ->
                            WebViewActivity.pushBusUrl(this@GuessLikeFragment.context, link)
                        }
                    }
                }
            }
            headerGrid.adapter = subCatAdapter
            // The same list is handed over again after the adapter is attached to the grid.
            subCatAdapter.setNewData(list)
            // The header sits above the banner and product items in mAdapter.
            mAdapter.addHeaderView(headerView)
        }
    }

    /**
     * Looks the list up again from rootView. Does nothing when the view is missing or is not a
     * FixScrollRecyclerView.
     */
    fun setScrollEnable(isEnable: Boolean) {
        (rootView?.findViewById<View>(R.id.recyclerView) as? FixScrollRecyclerView)?.setScrollEnable(isEnable)
    }

    companion object {

        const val BUNDLE_BANNER_LIST = "BUNDLE_BANNER_LIST"
        const val BUNDLE_GUESS_POSITION = "BUNDLE_GUESS_POSITION"
        const val BUNDLE_CHANNEL_ID = "BUNDLE_CHANNEL_ID"
        const val BUNDLE_CHANNEL_TAG = "BUNDLE_CHANNEL_TAG"
        const val BUNDLE_SCENE_ID = "BUNDLE_SCENE_ID"

        /**
         * Builds the argument bundle that onLazyInitView reads. A null sceneId is stored as -1.
         * The banner is stored only when given, so page 1 shows it only when it was passed here.
         */
        fun newInstance(
            position: Int,
            channelId: String?,
            channelTag: String?,
            sceneId: Int?,
            signBannerResponse: SignBannerResponse? = null
        ): GuessLikeFragment {
            val fragment = GuessLikeFragment()
            val bundle = Bundle()
            bundle.putInt(BUNDLE_GUESS_POSITION, position)
            bundle.putString(BUNDLE_CHANNEL_ID, channelId)
            bundle.putString(BUNDLE_CHANNEL_TAG, channelTag)
            bundle.putInt(BUNDLE_SCENE_ID, sceneId ?: -1)
            if (signBannerResponse != null) {
                bundle.putParcelable(BUNDLE_BANNER_LIST, signBannerResponse)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
