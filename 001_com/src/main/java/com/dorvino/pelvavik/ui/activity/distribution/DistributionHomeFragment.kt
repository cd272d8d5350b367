/*
 * Builds the distribution home screen from one home-data request and loads a paged product grid
 * for the selected channel. onLazyCreate sets up the header, the collapsing search bar and the
 * search entry, then calls requestHomeData. On success, onInitLayout fills every section: share,
 * banner, rolling tips, rule dialog, daily recommend pager, belt image, channel list and product
 * grid. The channel list and the grid's paging listener share one category list and both load
 * products through requestSearchData. Page 1 replaces the grid and later pages append to it.
 * searchAdapter is first assigned inside onInitLayout, so channel clicks and search responses
 * depend on that call having run.
 */
package com.dorvino.pelvavik.ui.activity.distribution

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.dorvino.pelvavik.R
import com.dalsaza.libs.core.comm.view.dialog.LeDialog
import com.dorvino.pelvavik.model.DistributionHomeShareVo
import com.dorvino.pelvavik.model.DistributionRecommendVo
import com.dorvino.pelvavik.model.response.DistributionHomeResponse
import com.dorvino.pelvavik.model.response.DistributionSearchResponse
import com.dorvino.pelvavik.ui.activity.WebViewActivity
import com.dorvino.pelvavik.ui.activity.product.ProductSearchActivity
import com.dorvino.pelvavik.ui.activity.store.CenterLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.dalsaza.libs.core.comm.utils.DeviceUtil
import com.dalsaza.libs.core.comm.utils.ViewUtil
import com.dalsaza.libs.core.comm.view.dialog.RollUiBuilder
import com.dalsaza.libs.core.comm.view.filterView.FlipperView
import com.dalsaza.libs.core.frame.BaseFrameActivity
import com.dalsaza.libs.core.net.http.HttpContext
import com.dalsaza.libs.core.net.http.RequestListener
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation
import com.pelvavik.library.le_library.comm.utils.Listener
import com.pelvavik.library.le_library.comm.utils.ShareBuilder
import com.pelvavik.library.le_library.comm.utils.StringUtils
import com.pelvavik.library.le_library.comm.utils.Type
import com.pelvavik.library.le_library.comm.view.banner.view.BannerImageHolder
import com.pelvavik.library.le_library.config.LeSettingInfo
import com.pelvavik.library.le_library.config.TestImage
import com.pelvavik.library.le_library.model.ImageVo
import com.pelvavik.library.le_library.ui.BaseFragment
import com.prileza.entity.SHARE_MEDIA
import kotlin.math.abs

class DistributionHomeFragment : BaseFragment() {

    /**
     * Assigned only in onInitLayout; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var searchAdapter: DistributionSearchAdapter

    /**
     * Builds each section from one successful home response; listeners created here capture the
     * response, categoryList and searchAdapter.
     */
    private fun onInitLayout(response: DistributionHomeResponse) {
        // 分享
        findViewById<View>(R.id.iv_share).setOnClickListener {
            // The share data is read when the icon is clicked; if response.share is null the click
            // does nothing.
            val vo = response.share
            vo?.apply {
                context?.let {
                    // Shares to WEIXIN as a mini program, using share_content as both title and
                    // description, and records the share event in onResult.
                    ShareBuilder.Builder(it)
                            .setType(Type.MIN)
                            .setUserName(LeSettingInfo.get().setting.wx_program_username)
                            .setTitle(share_content)
                            .setDescription(share_content)
                            .setPath(share_program_path)
                            .setImage(R.drawable.share_pic)
                            .setUrl("http://www.shop.example").create().share(SHARE_MEDIA.WEIXIN, object : Listener {
                                override fun onResult(type: SHARE_MEDIA?) {
                                    AppTrackUtils.trackDistributionShare(context, "首页icon", TokenOperation.getStaffId(context),
                                            TokenOperation.getUserId(context))
                                }
                            })
                }
            }
        }
        // 轮播图
        val banner = findViewById<ConvenientBanner<String>>(R.id.view_banner)
        // Keeps the banner at a 341:129 aspect ratio relative to the usable screen width.
        onMeasureBanner(banner.context, banner, 341, 129)
        val bannerUrlList = response.banner
        val urlList = ArrayList<String>().apply {
            // A null banner list gives an empty urlList, so no pages are shown.
            bannerUrlList?.forEach { add(it.url) }
        }
        banner.setPageIndicator(intArrayOf(R.drawable.classify_pic_slideoff, R.drawable.classify_pic_slideon))
                .setPages(object : CBViewHolderCreator<BannerImageHolder> {
                    override fun createHolder(): BannerImageHolder {
                        return BannerImageHolder()
                    }
                }, urlList)
                .setOnItemClickListener { pos ->
                    bannerUrlList?.let {
                        // pos indexes bannerUrlList directly, which lines up with urlList because
                        // urlList was filled in the same order.
                        WebViewActivity.pushBusUrl(banner.context, it[pos].link)
                    }
                }
        // A single image gets no indicator dots and no looping; any other count, including zero,
        // shows dots and turns every 4000 ms in a loop.
        if (urlList.size == 1) {
            banner.setPointViewVisible(false)
            banner.setCanLoop(false)
        } else {
            banner.setPointViewVisible(true)
            banner.startTurning(4 * 1000)
            banner.setCanLoop(true)
        }
        // 轮播文字
        val bannerTips = findViewById<FlipperView>(R.id.view_tips)
        bannerTips.setUiBuilder(object : RollUiBuilder {
            override fun onViewCreate(inflater: LayoutInflater): View {
                return inflater.inflate(R.layout.view_distribution_barrage_layout, null)
            }

            override fun onViewDraw(holder: View, messageText: String?, position: Int) {
                (holder as? TextView)?.apply {
                    // The text is taken from response.tips by position rather than from
                    // messageText.
                    setText(response.tips?.get(position))
                }
            }
        })
        // Rolls one tip every 2000 ms; the frequency is the tips count, or 0 when tips is null.
        bannerTips.setFlipInterval(2 * 1000).setRollFrequency(response.tips?.size ?: 0)
        // 规则说明
        findViewById<View>(R.id.view_rule_layout).setOnClickListener {
            context?.apply {
                LeDialog.Builder(this).setGravity(Gravity.CENTER).create(object : LeDialog.UiBuilder {

                    override fun onLayoutInflate(): Int {
                        return R.layout.dialog_distribution_rule_layout
                    }

                    override fun onViewCreated(dialog: Dialog, view: View) {
                        view.findViewById<View>(R.id.tv_confirm).setOnClickListener { dialog.dismiss() }
                        view.findViewById<View>(R.id.iv_close).setOnClickListener { dialog.dismiss() }
                        val contentView = view.findViewById<TextView>(R.id.tv_content)
                        val builder = StringBuilder()
                        // Each rule is followed by a blank line; a null rule list leaves the
                        // dialog text empty.
                        response.rule?.let { for (i in it) builder.append("${i}\n\n") }
                        contentView.text = builder.toString()
                    }
                }).show()
            }
        }
        // 每日推荐
        val recommendList = response.recommend
        // The whole recommend section is hidden when the list is null or empty.
        if (recommendList.isNullOrEmpty()) {
            findViewById<View>(R.id.ll_recommend_layout).visibility = View.GONE
        } else {
            findViewById<View>(R.id.ll_recommend_layout).visibility = View.VISIBLE
            // 每日推荐
            val count = recommendList.size
            val indexView = findViewById<TextView>(R.id.tv_index)
            val viewPager = findViewById<ViewPager>(R.id.vp_recommend)
            // The counter is 1-based, so selecting the third of 5 pages shows "3/5".
            indexView.text = "1/${count}"
            viewPager.pageMargin = ViewUtil.dip2px(context, 4.8f)
            // The adapter stays null if the fragment has no context.
            viewPager.adapter = context?.let { DistributionRecommendPagerAdapter(it, response.recommend) }
            viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                    indexView.text = "${position + 1}/${count}"
                }
            })
        }
        // 腰带
        val beltList = response.dissertation
        // Only the first element of the list is shown as the belt image.
        if (response.dissertation.isNullOrEmpty()) {
            findViewById<View>(R.id.view_belt_layout).visibility = View.GONE
        } else {
            val vo = beltList!![0]
            val beltImage = findViewById<ImageView>(R.id.view_belt_layout)
            var width = vo.width
            var height = vo.height
            // Non-positive sizes fall back to 341x81, which also keeps onMeasureBanner from
            // dividing by zero.
            if (width <= 0) width = 341
            if (height <= 0) height = 81
            context?.let {
                onMeasureBanner(it, beltImage, width, height)
            }
            activity?.let { ImageHelper.with(it).load(vo.url, R.drawable.bg_logo_place_holder).centerCrop(false).into(beltImage) }
            beltImage.setOnClickListener { WebViewActivity.pushBusUrl(context, vo.link) }
        }
        // 渠道列表
        val categoryList = ArrayList<String>()
        val listView = findViewById<RecyclerView>(R.id.rv_channel_list)
        val layoutManager = context?.let { CenterLayoutManager(it, RecyclerView.HORIZONTAL, false) }
        listView.layoutManager = layoutManager

        val adapter = DistributionChannelAdapter()
        listView.adapter = adapter
        adapter.setNewData(response.channel_list)
        // A channel with an empty class_str is ignored. Otherwise it becomes the only category,
        // paging is reset and page 1 is requested, the clicked item is marked as checked, the list
        // is redrawn and scrolled to that item.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.getItem(position)?.let {
                if (StringUtils.isEmpty(it.class_str)) {
                    return@setOnItemClickListener
                }
                categoryList.clear()
                categoryList.add(it.class_str!!)

                // Rebinds the paging listener so further pages use the updated categoryList.
                searchAdapter.setPagingListener { _, page ->
                    requestSearchData(page, categoryList)
                }
                searchAdapter.pagingDelegate.resetPage()
                requestSearchData(1, categoryList)

                adapter.checkPosition = position
                // 刷新
                adapter.notifyDataSetChanged()

                // 移动居中
                layoutManager?.smoothScrollToPosition(listView, position)
            }
        }

        // Seeds categoryList with the first channel's class_str when that value is present.
        if (response.channel_list?.isNotEmpty() == true && !StringUtils.isEmpty(response.channel_list[0].class_str)) {
            // 设置默认第一个
            categoryList.clear()
            categoryList.add(response.channel_list[0].class_str!!)
        }

        // 推荐商品
        searchAdapter = context?.let { DistributionSearchAdapter(it) }!!
        searchAdapter.emptyView = LayoutInflater.from(context).inflate(R.layout.view_distribution_empty_layout, null).apply {
            findViewById<TextView>(R.id.tv_title).text = "竟然被抢完了!紧急上架中,请稍后再试~"
        }

        // Sets both grid gaps to 3.84 dp.
        searchAdapter.setHorizontalSpacing(ViewUtil.dip2px(context, 3.84f))
        searchAdapter.setVerticalSpacing(ViewUtil.dip2px(context, 3.84f))
        // 推荐菜单
        findViewById<RecyclerView>(R.id.rv_search).let {
            // Shows the products in two columns.
            it.layoutManager = GridLayoutManager(context, 2)
            it.adapter = searchAdapter
        }


        // With a category, paging starts at page 1 and each page is requested with the current
        // categoryList; without one, the grid is given an empty list.
        if (categoryList.isNotEmpty()) {
            searchAdapter.pagingDelegate.startRequestPage = 1
            searchAdapter.setPagingListener { _, page ->
                requestSearchData(page, categoryList)
            }
        } else {
            searchAdapter.resetData(ArrayList())
        }
    }

    private fun resetSortList(classList: List<String>) {

    }

    /**
     * Width is the window width minus a 9.6 dp margin on each side, and height keeps the w:h ratio
     * using integer math. For example, a 1080 px window with a 29 px margin gives a width of 1022,
     * and 341x129 gives a height of 1022*129/341 = 386.
     */
    private fun onMeasureBanner(context: Context, mBanner: View, w: Int, h: Int) {
        val margin = ViewUtil.dip2px(context, 9.6f)
        val windowWidth = DeviceUtil.getWindowWidth(context) - margin * 2
        val layoutParams = mBanner.layoutParams
        layoutParams.width = windowWidth
        layoutParams.height = windowWidth * h / w
        mBanner.layoutParams = layoutParams
    }

    /**
     *  请求分销首页数据
     */
    private fun requestHomeData() {
        // Nothing is requested if the fragment is detached.
        context?.let { it ->
            DistributionOperation.requestDistributionHomeInfo(it, object : RequestListener() {
                override fun onHttpRequestBegin(url: String) {
                    super.onHttpRequestBegin(url)
                    // A blocking progress indicator covers the whole request and is dismissed on
                    // completion.
                    dialogHUB.showProgress()
                }

                override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                    super.onHttpRequestComplete(url, httpContext)
                    dialogHUB.dismiss()
                    // Code 0 means success and builds the page; any other code shows an error view
                    // whose retry repeats the whole home request.
                    if (httpContext.code == 0) {
                        val homeResponse = httpContext.responseObject as DistributionHomeResponse
                        onInitLayout(homeResponse)
                    } else {
                        dialogHUB.showNotErrorView { requestHomeData() }
                    }
                }
            })
        }
    }

    private fun requestSearchData(page: Int, classList: List<String>) {
        context?.let { it ->
            DistributionOperation.requestDistributionSearch(it, page, classList, object : RequestListener() {
                override fun onHttpRequestBegin(url: String) {
                    super.onHttpRequestBegin(url)
                    // Only the first page shows the transparent progress indicator, so loading
                    // more pages happens without one.
                    if (page == 1) {
                        dialogHUB.showTransparentProgress()
                    }
                }

                override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                    super.onHttpRequestComplete(url, httpContext)
                    dialogHUB.dismiss()
                    if (httpContext.code == 0) {
                        val searchResponse = httpContext.responseObject as DistributionSearchResponse?
                        val data = searchResponse?.data
                        // A fresh first page scrolls the grid back to the top before its data
                        // replaces the old items.
                        if (1 == page) {
                            findViewById<RecyclerView>(R.id.rv_search).scrollToPosition(0)
                            searchAdapter.resetData(data)
                        } else {
                            searchAdapter.addData(data)
                        }

                        // More pages are expected only if this page is below the total and
                        // returned items. For example, page 3 with pages = 3 calls noMorePage.
                        if (searchResponse != null && page < searchResponse.pages && data?.isNotEmpty() == true) {
                            searchAdapter.pagingDelegate.mayHaveNextPage()
                        } else {
                            searchAdapter.pagingDelegate.noMorePage()
                        }

                    } else {
                        // A failed first page empties the grid; any failure sets the paging
                        // delegate to tapNextPage.
                        if (1 == page) {
                            searchAdapter.clearData()
                        }
                        searchAdapter.pagingDelegate.tapNextPage()
                    }
                }
            })
        }
    }

    override fun onLayoutInflate(): Int {
        return R.layout.fragment_distribution_home_layout
    }

    /**
     * Order matters: the header and listeners are set up before requestHomeData, whose success
     * then fills the rest of the page.
     */
    override fun onLazyCreate(view: View?) {
        super.onLazyCreate(view)
        // 隐藏导航栏
        navigationController.hideNavigation(true)
        (activity as? BaseFrameActivity)?.let {
            // The spacer keeps its zero height unless the host is a BaseFrameActivity with
            // isFitSystemBar set.
            if (it.isFitSystemBar) {
                // The height is set to the status bar height so content sits
                // below it when the activity fits the system bar.
                findViewById<View>(R.id.view_system_bar).layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0).apply {
                    height = DeviceUtil.getStatusHeight(activity)
                }
            }
        }
        // Offsets the loading and error overlay down by the navigation height.
        dialogHUB.setMarginTopAndBottom(navigationHeight, 0)

        findViewById<View>(R.id.iv_return).setOnClickListener {
            activity?.finish()
        }

        val appBarLayout = findViewById<AppBarLayout>(R.id.view_app_bar_layout)
        val searchLayout = findViewById<View>(R.id.ll_search_layout)
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {

            // Holds -1 before the first callback, 0 when fully collapsed and 1 otherwise, so the
            // color is set only when the state changes and not on every offset event.
            private var status = -1

            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // The offset is zero or negative while collapsing; its absolute value reaching
                // totalScrollRange means fully collapsed, which turns the search bar white, while
                // any smaller value makes it transparent.
                val y = abs(verticalOffset)
                val bottomHeight = appBarLayout.totalScrollRange
                if (y >= bottomHeight) {
                    if (status != 0) {
                        status = 0
                        searchLayout.setBackgroundColor(Color.parseColor("#ffffff"))
                    }
                } else {
                    if (status != 1) {
                        status = 1
                        searchLayout.setBackgroundColor(Color.parseColor("#00000000"))
                    }
                }
            }

        })

        findViewById<View>(R.id.tv_search_layout).setOnClickListener {
            // Opens product search with INTENT_IS_SHARE_REBATE set to true.
            pushActivity(ProductSearchActivity::class.java, Intent().apply {
                putExtra(ProductSearchActivity.INTENT_IS_SHARE_REBATE, true)
            })
        }
        requestHomeData()

        val staffId = TokenOperation.getStaffId(context)
        // Records the home visit with the staff id and a null user id.
        AppTrackUtils.trackDistributionHome(context, "首页icon", staffId, null)

    }

    /**
     * Builds a sample home response from TestImage.mUrls, reading indexes 0 through 8, so that
     * list needs at least 9 entries.
     */
    fun test(): DistributionHomeResponse {
        val url = TestImage.mUrls
        val banner = ArrayList<ImageVo>()
        for (i in 0..5) {
            val item = ImageVo()
            item.url = url[i]
            banner.add(item)
        }
        val tips = ArrayList<String>()
        for (i in 0..3) {
            tips.add("我是小喇叭${i}")
        }
        val rule = ArrayList<String>()
        for (i in 0..3) {
            rule.add("${i}: 我是规则规则规则规则规则规则规则")
        }
        val recommend = ArrayList<DistributionRecommendVo>()
        for (i in 0..8) {
            recommend.add(DistributionRecommendVo("sku", "name", url[i], "80${i}", "最大佣金2${i}元", "佣金比例是${i}%", "100"))
        }
        val belt = ArrayList<ImageVo>()
        for (i in 0..1) {
            val item = ImageVo()
            item.url = url[i]
            belt.add(item)
        }
        // The sample share has all-empty strings, and the last constructor argument is passed as
        // null.
        val depiction = DistributionHomeShareVo("", "", "", "", "")
        return DistributionHomeResponse(banner, tips, rule, recommend, belt, depiction, null)
    }

    /**
     * Returns 11 sample recommend items, reading TestImage.mUrls indexes 0 through 10.
     */
    fun testSearch(): List<DistributionRecommendVo>? {

        val recommend = ArrayList<DistributionRecommendVo>()
        for (i in 0..10) {
            recommend.add(DistributionRecommendVo("sku", "name", TestImage.mUrls[i], "80${i}", "最大佣金2${i}元", "佣金比例是${i}%", "100"))
        }
        return recommend
    }
}
