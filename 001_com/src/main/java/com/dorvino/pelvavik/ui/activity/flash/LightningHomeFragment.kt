/*
 * Drives a flash-delivery home screen. It loads the shop's categories, puts a recommend entry with
 * id 0 in front, shows them in a paged icon menu, and fills a two-column product grid page by page
 * from a product query. Picking a category other than the first shows its sub-categories as tags,
 * at most ten at once with the tenth relabelled as a more button, and picking a tag reloads the
 * grid. The fields for current category id, sub-category id, sub-category name, checked label and
 * saved tenth name hold the selection, which the click handlers, the paging listener and the
 * tracking calls all share. onLazyCreate must build the grid adapter and find tagFlowLayout before
 * the category response arrives, because initPageMenu uses both.
 */
package com.dorvino.pelvavik.ui.activity.flash

import android.content.Intent
import android.graphics.Rect
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.operation.FlashOperation
import com.dorvino.pelvavik.kotlin.findViewByIdExt
import com.dorvino.pelvavik.model.CategoryVo
import com.dorvino.pelvavik.model.SubCategoryVo
import com.dorvino.pelvavik.model.request.KeywordFilterRequest
import com.dorvino.pelvavik.model.response.CateGoryResponse
import com.dorvino.pelvavik.model.response.KeywordFilterResponse
import com.dorvino.pelvavik.model.response.LightningRecommendResponse
import com.dorvino.pelvavik.ui.activity.product.ProductDetailActivity
import com.dorvino.pelvavik.ui.activity.product.ProductLauncherVo
import com.dorvino.pelvavik.ui.activity.product.ProductSearchActivity
import com.dorvino.pelvavik.ui.fragment.product.IProductLightningCallback
import com.dorvino.pelvavik.ui.fragment.product.ProductStandardHelper
import com.dorvino.pelvavik.ui.fragment.shoppingcart.ShoppingCartFlowView
import com.google.android.material.appbar.AppBarLayout
import com.dalsaza.libs.core.comm.helper.AnimationHelper
import com.dalsaza.libs.core.comm.utils.DeviceUtil
import com.dalsaza.libs.core.comm.utils.GsonHelper
import com.dalsaza.libs.core.comm.utils.NavigationUtil
import com.dalsaza.libs.core.comm.utils.ViewUtil
import com.dalsaza.libs.core.net.http.HttpContext
import com.dalsaza.libs.core.net.http.RequestListener
import com.dalsaza.libs.core.net.http.RequestOptions
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils
import com.pelvavik.library.le_library.comm.helper.GlideCircleTransform
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.comm.network.LeHttpHelper
import com.pelvavik.library.le_library.comm.view.EmptyLayout
import com.pelvavik.library.le_library.comm.view.pagemenu.PageMenuLayout
import com.pelvavik.library.le_library.comm.view.pagemenu.holder.AbstractHolder
import com.pelvavik.library.le_library.comm.view.pagemenu.holder.PageMenuViewHolderCreator
import com.pelvavik.library.le_library.config.LeConstant
import com.pelvavik.library.le_library.config.UrlProvider
import com.pelvavik.library.le_library.model.BaseResponse
import com.pelvavik.library.le_library.model.FilterProductVo
import com.pelvavik.library.le_library.model.request.CategoryRequest
import com.pelvavik.library.le_library.model.transform.ProductTransform
import com.pelvavik.library.le_library.ui.BaseFragment
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.zhy.view.flowlayout.TagFlowLayout

import org.json.JSONArray

/**
 * Views are looked up in onLazyCreate and the helpers it calls, so the lateinit fields below throw
 * if touched before it runs.
 */
class LightningHomeFragment : BaseFragment() {
    /**
     * Nullable, but asserted non-null everywhere after initRecyclerView assigns it.
     */
    private var mRecyclerView: RecyclerView? = null
    /** 第一个 Tab标识 */
    var currentCategoryId = 0
    /** Tab下的二级 */
    private var currentSubCategoryId = 0
    /**
     * Name of the selected sub-category; passed to add-to-cart tracking and as fromSubTag when a
     * product is opened.
     */
    var currentCategoryName: String = ""
    /**
     * Real name of the tenth sub-category, saved by getLowCategoryList before it relabels that
     * item as more; read back to restore the name when the list expands or another category is
     * chosen.
     */
    var originalMoreBtnText: String = ""
    /**
     * Label of the selected top category, set when a checked item is bound or tapped. Its text
     * feeds tracking and fromTag; while it is null, text.toString() yields the string "null".
     */
    var lastCheckedView: TextView? = null
    lateinit var mAppBarLayout: AppBarLayout
    /**
     * Backing list handed to the tag adapter: the first ten sub-categories of the current
     * category, or all of them when there are ten or fewer.
     */
    private val currentCategoryList = ArrayList<SubCategoryVo>()
    private val originalCatList = ArrayList<CategoryVo>()

    /**
     * Created in initRecyclerView; page results are reset into it or appended to it, and its
     * pagingDelegate records whether another page may follow.
     */
    lateinit var mRecyclerAdapter: LightningHomeAdapter
    private lateinit var shoppingCartFlowView: ShoppingCartFlowView
    /**
     * Rebuilt each time initTagFlowLayout runs, so it always belongs to the current top category.
     */
    lateinit var mCategoryTagAdapter: LightningSubCategoryAdapter
    lateinit var tagFlowLayout: TagFlowLayout

    override fun onLayoutInflate(): Int = R.layout.fragment_flash_home

    /**
     * Passes every activity result on to the floating cart view.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        shoppingCartFlowView.setOnActivityResult(requestCode, resultCode, data)
    }

    /**
     * Order matters: the cart view is attached before the grid so the add-to-cart callback can use
     * it, and tagFlowLayout and the grid adapter must exist before requestCategory's response
     * calls initPageMenu.
     */
    override fun onLazyCreate(view: View?) {
        super.onLazyCreate(view)
        navigationController.setBackgroundResource(R.drawable.list_topbg_public)

        shoppingCartFlowView = findViewById(R.id.button_shopping_cart) as ShoppingCartFlowView
        initShoppingCartFlowView(shoppingCartFlowView)

        initRecyclerView(shoppingCartFlowView)
        tagFlowLayout = findViewById(R.id.tfl_header_tag) as TagFlowLayout

        // 点击搜索框
        val searchView = findViewById<View>(R.id.frameLayout_search)
        // Opens product search in flash mode, passing NavigationUtil a map that pairs the key
        // search_view with the search box.
        searchView.setOnClickListener {
            val map = HashMap<String, View>()
            map["search_view"] = searchView

            val intent = Intent(activity, ProductSearchActivity::class.java)
            intent.putExtra(ProductSearchActivity.INTENT_IS_LIGHTNING, true)

            NavigationUtil.navigationTo(context, intent, map)
        }

        // Hidden to match the EXPANDED case handled below.
        navigationController.rightView.visibility = View.GONE

        val tagLinearLayout = findViewById<View>(R.id.linearLayout_tag_layout)
        mAppBarLayout = findViewById(R.id.appBarLayout_header) as AppBarLayout
        // Fully expanded: hide the toolbar's right view and inset the tag row. Fully collapsed:
        // show it and let the tag row reach the edges. In between, the right view shows only once
        // no part of the search box is on screen, and the tag row stays inset while any part of
        // the entrance menu is visible.
        mAppBarLayout.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout?, state: State?) {
                when (state) {
                    State.EXPANDED -> {
                        navigationController.rightView.visibility = View.GONE
                        setAppBarLayoutIsExpanded(tagLinearLayout, true)
                    }
                    State.COLLAPSED -> {
                        navigationController.rightView.visibility = View.VISIBLE
                        setAppBarLayoutIsExpanded(tagLinearLayout, false)
                    }
                    else -> {
                        if (isVisibility(searchView)) {
                            navigationController.rightView.visibility = View.GONE
                        } else {
                            navigationController.rightView.visibility = View.VISIBLE
                        }

                        val entranceView = findViewById<View>(R.id.relativeLayout_entrance)
                        if (isVisibility(entranceView)) {
                            setAppBarLayoutIsExpanded(tagLinearLayout, true)
                        } else {
                            setAppBarLayoutIsExpanded(tagLinearLayout, false)
                        }
                    }
                }
            }
        })

        initViewFlipper()

        // Shop id for the category request; product requests read it again on every call.
        val flashShopId = FlashOperation.getFlashShopId(activity)
        requestCategory(flashShopId)
    }

    /**
     * Expanded gives 10dp margin and 7dp padding per side, collapsed gives 0 margin and 17dp
     * padding, so the tag content keeps the same 17dp inset while the row's background widens to
     * full width. The cast requires the row to carry AppBarLayout layout params.
     */
    private fun setAppBarLayoutIsExpanded(tagLinearLayout: View, isExpanded: Boolean) {
        val margin = if (isExpanded) ViewUtil.dip2px(activity, 10f) else 0
        val padding = if (isExpanded) ViewUtil.dip2px(activity, 7f) else ViewUtil.dip2px(activity, 17f)

        val layoutParams = (tagLinearLayout.layoutParams as AppBarLayout.LayoutParams)
        layoutParams.setMargins(margin, 0, margin, 0)
        tagLinearLayout.layoutParams = layoutParams
        tagLinearLayout.setPadding(padding, 0, padding, 0)
    }

    /**
     * Two-column grid. The adapter, its listeners and the span lookup are set here, so this must
     * run before any product response arrives.
     */
    private fun initRecyclerView(shoppingCartFlowView: ShoppingCartFlowView) {
        mRecyclerView = findViewById(R.id.recyclerView_root) as RecyclerView
        val manager = GridLayoutManager(activity, 2)
        mRecyclerView!!.layoutManager = manager

        // 滚动停止时，若第一个条目完全可见则展开 AppBarLayout
        mRecyclerView!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                when (newState) {
                    // When scrolling stops with item 0 fully visible, the app bar expands with
                    // animation, except when the adapter holds exactly 3 or 4 items.
                    RecyclerView.SCROLL_STATE_IDLE -> if (mRecyclerAdapter.data.size != 3) {
                        if (mRecyclerAdapter.data.size != 4) {
                            val position = manager.findFirstCompletelyVisibleItemPosition()
                            if (0 == position) {
                                mAppBarLayout.setExpanded(true, true)
                            }
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {}
        })

        mRecyclerAdapter = LightningHomeAdapter(activity)
        mRecyclerAdapter.setHorizontalSpacing(ViewUtil.dip2px(context, 3f))
        mRecyclerAdapter.setVerticalSpacing(ViewUtil.dip2px(context, 3f))
        mRecyclerAdapter.addShoppingCartListener(object : LightningHomeAdapter.ShoppingCartListener {
            // Skips the tap once the fragment has no context. Otherwise submits sku, id and
            // multi_sku through ProductStandardHelper, and only on success tracks the add and
            // animates the product image into the cart icon.
            override fun onAddCart(imageView: ImageView, productVo: FilterProductVo) {
                // 判断是否为空
                if (context == null) {
                    return
                }

                ProductStandardHelper(context).setShoppingCartOperation(shoppingCartFlowView, object : IProductLightningCallback {
                    override fun submitCartSuccessCallback() {
                        // 加购事件
                        AppTrackUtils.saveProduct(activity,
                                productVo.sku,
                                "闪送-分类列表",
                                lastCheckedView?.text.toString(),
                                currentCategoryName,
                                productVo.id, productVo.title,
                                productVo.prices?.toFloatOrNull(), null, productVo.prodcutsellamount,
                                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null)

                        AppTrackUtils.trackProduct(context, "addToShoppingcart", productVo.sku)

                        //加入购物车
                        val toView = shoppingCartFlowView.viewHandler.iconView
                        // The root RelativeLayout is passed as the container for the animation
                        // from the product image to the cart icon.
                        val startView = findViewById(R.id.relativeLayout_root_view) as RelativeLayout
                        //抛物线方式
                        AnimationHelper.doCartAnimator(activity, imageView, toView, startView, null)


                    }
                }).doSubmitClick(productVo.sku, productVo.id, productVo.multi_sku)

            }

            // Logs a recommend click for this sku, then opens the detail page as a flash pager,
            // with the top-category label and sub-category name as its source.
            override fun onItemClickListener(item: FilterProductVo) {
                val launcherVo = ProductLauncherVo()
                launcherVo.sku = item.sku
                launcherVo.pagerType = "flash_pager"
                launcherVo.fromModule = "乐友到家推荐"
                launcherVo.fromTag = lastCheckedView?.text.toString()
                launcherVo.fromSubTag = currentCategoryName

                AppTrackUtils.trackRecommend(context, "recClick", "乐友到家推荐", JSONArray().put(item.sku), "达观")
                ProductDetailActivity.invokeActivity(context, launcherVo)
            }

        })
        // Positions past the adapter's data, such as a footer or the empty view, take both
        // columns; products take one.
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // 数据之外的条目（底部）占满一行，其余占一列
                if (position >= mRecyclerAdapter.data.size) {
                    return 2
                } else
                    return 1
            }
        }

        // Shown by the adapter when it has no products.
        val view = LayoutInflater.from(activity).inflate(R.layout.view_recyclerview_empty, mRecyclerView, false) as EmptyLayout
        view.setEmptyIconId(R.drawable.public_empty05)
        view.setEmptyContent("主人，我在努力补货ing~")
        mRecyclerAdapter.setEmptyView(view)
        mRecyclerView!!.adapter = mRecyclerAdapter
    }

    /**
     * Requires a non-empty list, which requestCategory ensures by prepending the recommend entry.
     * lastCheckedPosition lives in this call and is shared by every item's click handler and by
     * the paging listener, so it is the only record of which top category is active.
     */
    private fun initPageMenu(list: List<CategoryVo>) {
        val view_pageMenu = findViewById(R.id.view_pageMenu) as PageMenuLayout<CategoryVo>

        var lastCheckedPosition = 0

        // 第一个定义为推荐，默认选中第一个
        currentCategoryId = list[0].category_id.toInt()
        // Marking item 0 checked makes bindView store its label as lastCheckedView, which the
        // first click handler dereferences.
        list[0].native_isChecked = true

        originalCatList.addAll(list)

        // Menu height is fixed at 55dp.
        view_pageMenu.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtil.dip2px(activity, 55f))
        view_pageMenu.setPageDatas(list, object : PageMenuViewHolderCreator<CategoryVo> {
            override fun getLayoutId(): Int {
                return R.layout.item_home_entrance
            }

            override fun createHolder(itemView: View?): AbstractHolder<CategoryVo> {
                return object : AbstractHolder<CategoryVo>(itemView!!) {
                    private var categoryTextView: TextView? = null
                    private var categoryImageView: ImageView? = null

                    override fun initView(itemView: View) {
                        // Each entry's height is a quarter of the window width.
                        itemView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtil.getWindowWidth(activity) / 4)
                        categoryTextView = itemView.findViewByIdExt(R.id.textView_entrance) as TextView
                        categoryImageView = itemView.findViewByIdExt(R.id.imageView_entrance) as ImageView
                    }

                    override fun bindView(holder: RecyclerView.ViewHolder, data: CategoryVo, pos: Int) {

                        // Rebinding the checked entry points lastCheckedView at this holder's
                        // label.
                        if (data.native_isChecked) {
                            lastCheckedView = categoryTextView!!
                            setCheckedStatus(categoryTextView!!, true)

                        } else {
                            setCheckedStatus(categoryTextView!!, false)
                        }

                        // 推荐 红心
                        if (pos == 0) {
                            // Position 0 is the prepended recommend entry, so it gets a fixed
                            // heart icon instead of a logo.
                            Glide.with(activity).load(R.drawable.twohr_index_icon_like).into(categoryImageView)
                        } else {
                            ImageHelper.with(activity)
                                    .load(data.logo_url, R.drawable.twohr_seat_pic70x70)
                                    .transform(GlideCircleTransform(activity))
                                    .into(categoryImageView)
                        }

                        categoryTextView!!.text = data.c_name


                        // currentCategoryId is updated on every tap, but the rest runs only when a
                        // different position is tapped, so repeated taps on the active category
                        // send no request.
                        holder.itemView.setOnClickListener {
                            this@LightningHomeFragment.currentCategoryId = data.category_id.toInt()

                            // 防止连续点几次 分页控件回调
                            if (lastCheckedPosition != pos) {
                                // 菊花
                                dialogHUB.showTransparentProgress()

                                if (lastCheckedView != categoryTextView) {
                                    setCheckedStatus(lastCheckedView!!, false)
                                    setCheckedStatus(categoryTextView!!, true)
                                    lastCheckedView = categoryTextView!!
                                }

                                // 将上一个分类的第十个恢复原来的文字
                                val lastSubList = list[lastCheckedPosition].sub_list
                                // getLowCategoryList relabelled the shared tenth item of the
                                // previous category; its saved name is written back so that
                                // category shows correctly next time. For example, leaving a
                                // category with 12 sub-categories restores item 9's real name.
                                if (lastSubList != null && lastSubList.isNotEmpty() && lastSubList.size > 9) {
                                    if (!TextUtils.isEmpty(originalMoreBtnText))
                                        lastSubList[9].c_name = originalMoreBtnText
                                }

                                // 一级分类 0为 推荐 只需要请求推荐
                                if (pos == 0) {
                                    // Recommend entry: no tags, and page 1 of the recommend query
                                    // with sub-category id 0.
                                    tagFlowLayout.visibility = View.GONE
                                    requestSearchResult(true, 0, 1)
                                } else {

                                    tagFlowLayout.visibility = View.VISIBLE

                                    val subList: List<SubCategoryVo>? = data.sub_list
                                    // 如果有二级分类
                                    if (subList != null && subList.isNotEmpty()) {
                                        // 显示的最后一个是 更多
                                        initTagFlowLayout(subList)
                                        // The tags are reset with position 0 selected, to match the
                                        // first sub-category that initTagFlowLayout requests.
                                        // mCategoryTagAdapter has just been created there.
                                        notifyCategoryList(subList, 0, mCategoryTagAdapter)
                                    } else {
                                        // Category without sub-categories: close the spinner,
                                        // empty the grid and stop paging.
                                        dialogHUB.dismiss()
                                        tagFlowLayout.visibility = View.GONE
                                        mRecyclerAdapter.pagingDelegate.noMorePage()
                                        mRecyclerAdapter.resetData(ArrayList<FilterProductVo>())
                                    }
                                }

                                // Recorded last, because the previous position was needed above to
                                // restore the old sub-list.
                                lastCheckedPosition = pos
                            }

                        }

                    }
                }
            }
        })

        val smartLayout = findViewById(R.id.view_entrance_indicator) as SmartTabLayout
        // The indicator follows the page menu's ViewPager.
        smartLayout.setViewPager(view_pageMenu.viewPager)

        // Hidden because the recommend entry is selected first.
        tagFlowLayout.visibility = View.GONE

        // 刷新分页
        mRecyclerAdapter.pagingDelegate.startRequestPage = 1
        mRecyclerAdapter.setPagingListener { _, page ->
            if (lastCheckedPosition == 0) {
                requestSearchResult(true, currentSubCategoryId, page)
            } else {
                requestSearchResult(false, currentSubCategoryId, page)
            }
        }
    }

    /**
     * Selects the first sub-category, loads its page 1 and shows up to ten tags; the adapter also
     * gets the full sub-category count. native_isChecked is set on the SubCategoryVo objects
     * shared with the category list.
     */
    internal fun initTagFlowLayout(subList: List<SubCategoryVo>) {
        subList[0].native_isChecked = true
        currentSubCategoryId = subList[0].sub_category_id
        requestSearchResult(false, currentSubCategoryId, 1)
        currentCategoryName = subList[0].c_name
        currentCategoryList.clear()
        currentCategoryList.addAll(getLowCategoryList(subList))
        mCategoryTagAdapter = LightningSubCategoryAdapter(activity!!, currentCategoryList, subList.size)

        tagFlowLayout.setAdapter(mCategoryTagAdapter)
        // Last selected tag position, kept per call and passed to resetData so the selection
        // survives expanding or collapsing.
        var lastPosition = 0
        // Tags with an empty name do nothing. With more than ten sub-categories the last tag
        // toggles: ten shown means expand to the padded full list, otherwise collapse back to ten.
        // Any other tag selects that sub-category, reloads page 1 and moves the check mark.
        // Example with 13: collapsed, tapping index 9 expands to 15 tags; tapping index 14
        // collapses again.
        tagFlowLayout.setOnTagClickListener { view, position, flowLayout ->
            if (!TextUtils.isEmpty(currentCategoryList[position].c_name)) {
                // 二级分类大于10个时，最后一个是 更多/收起
                if (subList.size > 10 && position == currentCategoryList.size - 1) {
                    // 切换的是 收起 还是 更多
                    if (currentCategoryList.size == 10) {
                        mCategoryTagAdapter.resetData(lastPosition, getAllCategoryList(subList))
                    } else {
                        mCategoryTagAdapter.resetData(lastPosition, getLowCategoryList(subList))
                    }
                } else {
                    dialogHUB.showTransparentProgress()
                    currentCategoryName = subList[position].c_name
                    currentSubCategoryId = subList[position].sub_category_id
                    requestSearchResult(false, currentSubCategoryId, 1)
                    lastPosition = position

                    // 刷新选中状态
                    notifyCategoryList(currentCategoryList, position, mCategoryTagAdapter)
                }
            }
            // Returning true consumes the tag click.
            true
        }

    }

    /**
     * 获取 更多 时的所有分类
     */
    private fun getAllCategoryList(subList: List<SubCategoryVo>): List<SubCategoryVo> {
        // Called only with more than ten items, so index 9 exists. count = 5 - size % 5 is always
        // 1 to 5, padding to the next multiple of five and always adding at least one blank item,
        // so the collapse label never lands on a real sub-category. Example: 13 gives count 2 and
        // 15 tags; 15 gives count 5 and 20 tags.
        val list = ArrayList<SubCategoryVo>()
        list.addAll(subList)
        val count = 5 - subList.size % 5
        for (i in 0 until count) {
            list.add(SubCategoryVo())
        }
        // Restores the real name of item 9, the same object the collapsed list relabelled.
        list[9].c_name = originalMoreBtnText
        // 最后一个是收起
        list[list.size - 1].c_name = "收起"
        return list
    }

    private fun getLowCategoryList(subList: List<SubCategoryVo>): List<SubCategoryVo> {
        // Ten or fewer are shown as is, with no more button.
        if (subList.size <= 10) {
            return subList
        }

        // The copy holds the same SubCategoryVo objects, so relabelling list[9] also relabels
        // subList[9], which the returned view includes. Example: with 12 items, tags 0 to 9 are
        // shown, the tenth labelled as more and its real name kept in originalMoreBtnText.
        val list = ArrayList<SubCategoryVo>()
        list.addAll(subList)
        val name = list[9].c_name
        originalMoreBtnText = name
        list[9].c_name = "更多"

        // 返回从 0 开始的十个
        return subList.subList(0, 10)
    }

    /**
     * Adds one vertically centred 12.48sp text view per tip from the LIGHTING_TIPS argument and
     * starts flipping; with no argument the flipper starts empty.
     */
    private fun initViewFlipper() {
        val flipperView = findViewById(R.id.view_flipper) as ViewFlipper
        val tips = arguments?.getStringArrayList("LIGHTING_TIPS")
        val size = tips?.size ?: 0
        for (i in 0 until size) {
            val textView = TextView(activity)
            textView.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            textView.gravity = Gravity.CENTER_VERTICAL
            textView.setTextColor(resources.getColor(R.color.le_color_text_secondary))
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.48f)
            textView.text = tips?.get(i) ?: ""
            flipperView.addView(textView)
        }
        flipperView.startFlipping()
    }

    private fun initShoppingCartFlowView(shoppingCartFlowView: ShoppingCartFlowView) {
        // 加入 Activity 之后 立即设置
        shoppingCartFlowView.setFragment(this)
        shoppingCartFlowView.attachWindows()
    }

    /**
     * Posts shopIdList and isMeet = 1 to the category facet endpoint. On success with categories,
     * a recommend entry with id 0 goes first and the page menu is built; a null category list
     * leaves the menu unbuilt. Any other code shows an error view whose retry repeats this
     * request.
     */
    fun requestCategory(shopId: String) {
        val requestOptions = RequestOptions()
        requestOptions.requestType = "post"
        val helper = LeHttpHelper(activity, requestOptions)
        val categoryRequest = CategoryRequest()
        categoryRequest.shopIdList = shopId
        categoryRequest.isMeet = 1

        val url = UrlProvider.getB2cUrl("solr/product/meetCategoryFacet/")
        helper.post(url, categoryRequest, CateGoryResponse::class.java, object : RequestListener() {
            override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                super.onHttpRequestComplete(url, httpContext)
                // Stops if the fragment is no longer attached to an activity.
                if (activity == null) return

                dialogHUB.dismiss()


                val cateGoryResponse = httpContext.responseObject as CateGoryResponse?

                if (httpContext.code == LeConstant.CODE.CODE_OK) {
                    if (cateGoryResponse!!.categorys == null) return

                    // 需要添加第一个 “推荐”
                    val categoryVo = CategoryVo()
                    categoryVo.category_id = 0
                    categoryVo.c_name = "为你推荐"
                    // 添加第一个推荐
                    cateGoryResponse.categorys.add(0, categoryVo)
                    initPageMenu(cateGoryResponse.categorys!!)

                } else {
                    // 非200
                    dialogHUB.showNotErrorView { dialogHUB.dismiss(); requestCategory(shopId) }
                }
            }
        })
    }

    /**
     * 切换Tag中的Checked状态
     */
    internal fun notifyCategoryList(mSubCateList: List<SubCategoryVo>, position: Int, mCategoryTagAdapter: LightningSubCategoryAdapter) {
        // Checks only the item at position and clears all others, then redraws the tags; an empty
        // list is left alone.
        if (mSubCateList.isEmpty())
            return

        (0 until mSubCateList.size).forEach { mSubCateList[it].native_isChecked = it == position }
        mCategoryTagAdapter.notifyDataChanged()
    }


    /**
     * Checked labels are bold in the primary background colour; unchecked ones are regular in the
     * primary text colour.
     */
    internal fun setCheckedStatus(categoryTextView: TextView, isChecked: Boolean) {
        categoryTextView.paint?.isFakeBoldText = isChecked
        categoryTextView.setTextColor(if (isChecked) {
            resources.getColor(R.color.le_color_bg_primary)
        } else {
            resources.getColor(R.color.le_color_text_primary)
        })
    }

    /**
     * True while any part of the view is on screen.
     */
    private fun isVisibility(view: View): Boolean {
        val rect = Rect()
        return view.getGlobalVisibleRect(rect)
    }


    /**
     * 刷新数据
     *
     * @param isRecommend 是否为推荐
     * @param subCategoryId 子分类Id
     * @param page 分页
     */
    internal fun requestSearchResult(isRecommend: Boolean, subCategoryId: Int, page: Int) {
        val request = KeywordFilterRequest()
        val queryList = ArrayList<String>()
        if (!isRecommend) {
            // Recommend sends ctyids empty; otherwise the query is limited to the given
            // sub-category.
            queryList.add("ctyids:$subCategoryId")
        } else {
            queryList.add("ctyids:")
        }

        queryList.add("shopIdList:${FlashOperation.getFlashShopId(context)}")
        // 闪送商品
        queryList.add("isMeet:1")

        request.queryList = queryList
        val filterList: MutableList<String> = ArrayList()
        // Only id 666666 puts currentCategoryId into the category filter; every other id sends it
        // empty.
        if (subCategoryId == 666666) {
            filterList.add("category:$currentCategoryId")
        } else {
            filterList.add("category:")
        }
        filterList.add("mfctcode:")
        filterList.add("price:")
        request.filterList = filterList
        val sortList: MutableList<String> = ArrayList()
        sortList.add("comprehensive:false")
        request.sortList = sortList
        request.scene_type = "android_lightning"
        request.start = page
        request.rows = 20
        request.channel = 0

        val requestOptions = RequestOptions()
        requestOptions.requestType = "post"

        val url = UrlProvider.getB2cUrl("solr/product/productQuery/")
        val helper = LeHttpHelper(activity, requestOptions)
        helper.doPost(url, request, KeywordFilterResponse::class.java, object : RequestListener() {
            override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                super.onHttpRequestComplete(url, httpContext)
                // Stops once the fragment is detached or its activity is finishing.
                if (activity == null || activity!!.isFinishing) return
                // 取消菊花
                dialogHUB.dismiss()

                val gson = GsonHelper.build()
                val baseResponse = gson.fromJson(httpContext.response, BaseResponse::class.java)
                if (baseResponse?.header == null || baseResponse.header.res_code != 0) {
                    if (page == 1) {
                        dialogHUB.showNotErrorView {
                            requestSearchResult(isRecommend, subCategoryId, 1)
                        }
                    } else {
                        mRecyclerAdapter.pagingDelegate.tapNextPage()
                    }
                    return
                }

                val addProducts = ArrayList<FilterProductVo>()
                // 先区分推荐和一级分类
                if (isRecommend || subCategoryId == 666666) {
                    val recommendResponse = gson.fromJson(httpContext.response, LightningRecommendResponse::class.java)
                    if (recommendResponse.body.product_list != null && recommendResponse.body.product_list.isNotEmpty()) {
                        val size = recommendResponse.body.product_list.size
                        for (index in 0 until size) {
                            // 转化为商品
                            addProducts.add(ProductTransform.toProduct(recommendResponse.body.product_list[index]))
                        }
                    }

                    // Page 1 scrolls to the top and replaces the grid; later pages append.
                    if (page == 1) {
                        mRecyclerView!!.scrollToPosition(0)
                        if (addProducts.isEmpty()) {
                            mRecyclerAdapter.pagingDelegate.noMorePage()
                        }
                        mRecyclerAdapter.pagingDelegate.resetPage()
                        mRecyclerAdapter.resetData(addProducts)
                    } else {
                        mRecyclerAdapter.addData(addProducts)
                    }

                    if (addProducts.isNotEmpty()) {
                        AppTrackUtils.trackRecommend(context, "recShow", "乐友到家推荐", JSONArray().apply { addProducts.forEach { put(it.sku) } }, "达观")
                    }
                    if (!recommendResponse.is_end) {
                        mRecyclerAdapter.pagingDelegate.mayHaveNextPage()
                    } else {
                        mRecyclerAdapter.pagingDelegate.noMorePage()
                    }

                } else {

                    // Here the response object already parsed by the helper is used directly.
                    val keywordFilterResponse = httpContext.responseObject as KeywordFilterResponse?
                    addProducts.addAll(keywordFilterResponse!!.body.data)

                    if (page == 1) {
                        mRecyclerView!!.scrollToPosition(0)
                        if (addProducts.isEmpty()) {
                            mRecyclerAdapter.pagingDelegate.noMorePage()
                        }
                        mRecyclerAdapter.pagingDelegate.resetPage()


                        // VIP flags are read from page 1 only and applied before the data reset.
                        val isOpenVip = keywordFilterResponse.body.is_open_vip
                        val isOpenLeVip = keywordFilterResponse.body.is_open_le_vip
                        mRecyclerAdapter.setVipType(isOpenVip, isOpenLeVip)

                        mRecyclerAdapter.resetData(addProducts)
                    } else {
                        mRecyclerAdapter.addData(addProducts)
                    }

                    // Example: with pages = 3, pages 1 and 2 allow another page and page 3 stops
                    // paging.
                    if (page < keywordFilterResponse.body.pages) {
                        mRecyclerAdapter.pagingDelegate.mayHaveNextPage()
                    } else {
                        mRecyclerAdapter.pagingDelegate.noMorePage()
                    }
                }
            }
        })
    }

}
