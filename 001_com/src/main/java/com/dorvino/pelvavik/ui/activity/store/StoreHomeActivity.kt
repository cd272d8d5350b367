/*
 * Shows one store's home page and its product catalogue. The shop id from the intent, or from the
 * store picker result, starts two requests whose completion flags together close the shared
 * progress dialog. The store-info result fills the header, delivery badges, promotions, icon row
 * and the share and scan entries, and saves the shop through StoreOperation. The category result
 * builds a first-level list, a horizontal second-level navigator and the product list, then
 * selects the first category. Products are paged through tagHelper, whose listener pushes each
 * page into mAdapter, and the tag string picks the category for selection, titles and tracking.
 */
package com.dorvino.pelvavik.ui.activity.store

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SizeUtils
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.operation.ShoppingCartOperation
import com.dorvino.pelvavik.comm.operation.ShoppingCartOperation.ShoppingCartProvider
import com.dorvino.pelvavik.comm.operation.UserOperation
import com.dorvino.pelvavik.comm.utils.SopUtils
import com.dorvino.pelvavik.comm.view.ImageFloatDragView
import com.dalsaza.libs.core.comm.view.dialog.LeDialog
import com.dorvino.pelvavik.comm.view.SpaceTopItemDecoration
import com.dorvino.pelvavik.model.PoiInfo
import com.dorvino.pelvavik.model.response.GetShopAddressResponse
import com.dorvino.pelvavik.model.response.ShoppingCartCountResponse
import com.dorvino.pelvavik.ui.activity.WebViewActivity
import com.dorvino.pelvavik.ui.activity.address.AddressSearchActivity
import com.dorvino.pelvavik.ui.activity.address.NearStoreLocationActivity
import com.dorvino.pelvavik.ui.activity.capture.CaptureActivity
import com.dorvino.pelvavik.ui.activity.capture.CaptureShoppingActivity
import com.dorvino.pelvavik.ui.activity.flash.AppBarStateChangeListener
import com.dorvino.pelvavik.ui.activity.product.ProductDetailActivity
import com.dorvino.pelvavik.ui.activity.product.ProductLauncherVo
import com.dorvino.pelvavik.ui.activity.search.SearchActivity
import com.dorvino.pelvavik.ui.activity.store.shoppingcart.WebStoreShoppingCartActivity
import com.dorvino.pelvavik.ui.activity.user.UserBarCodeActivity
import com.dorvino.pelvavik.ui.fragment.product.IProductLightningCallback
import com.dorvino.pelvavik.ui.fragment.product.ProductStandardHelper
import com.dorvino.pelvavik.ui.frame.InfoVo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.appbar.AppBarLayout
import com.dalsaza.libs.core.comm.bus.BusEventObserver
import com.dalsaza.libs.core.comm.bus.BusManager
import com.dalsaza.libs.core.comm.utils.DeviceUtil
import com.dalsaza.libs.core.comm.utils.NavigationUtil
import com.dalsaza.libs.core.comm.view.ViewHelper
import com.dalsaza.libs.core.net.http.HttpContext
import com.dalsaza.libs.core.net.http.RequestListener
import com.pelvavik.library.le_library.comm.bus.BusStringFactory
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils
import com.pelvavik.library.le_library.comm.handler.UserLoginStatusHandler
import com.pelvavik.library.le_library.comm.helper.LocationHelper
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation
import com.pelvavik.library.le_library.comm.utils.ShareUtils
import com.pelvavik.library.le_library.config.LeConstant
import com.pelvavik.library.le_library.config.LeSettingInfo
import com.pelvavik.library.le_library.model.AddressVo
import com.pelvavik.library.le_library.model.PromotionInfoVo
import com.pelvavik.library.le_library.model.QrShopVo
import com.pelvavik.library.le_library.ui.BaseActivity
import com.yunlei.hindicator.widget.HIndicator

/**
 * Bus events deliver the address chosen on the address screens, and the login callback resumes an
 * address switch that first needed a login.
 */
class StoreHomeActivity : BaseActivity(), BusEventObserver, UserLoginStatusHandler {

    /**
     * Set to 1 just before the address-switch login check and back to 0 once the address screen
     * opens. onUserLogin opens it only while the value is still 1, so a login started from
     * elsewhere does nothing here.
     */
    private var loginResult : Int = 0

    /**
     * Holds the current tag, page counter, sort and end-of-data state. onInitCategoryList gives it
     * the listener that receives every product page.
     */
    val tagHelper: TagHelper = TagHelper()
    /**
     * Null until onCreate. A value of 0 from the intent stops setup, and doInitCurrentShopLayout
     * replaces it when another store is chosen.
     */
    var shopId : Int?= null
    var shopName : String? = null
    var trackFrom: String? = null
    private var pagerFrom: Int = 0 // 页面来源，见 PAGER_FROM_ORDER
    var mSupAdapter: StoreClassifyAdapter? = null
    private var mSubAdapter: StoreNavigatorAdapter? = null
    var mAdapter: StoreContentAdapter2? = null
    /**
     * Runs the add-to-cart flow for list items. The callback set in onCreate refreshes the cart
     * badge after each successful submit.
     */
    val standardHelper: ProductStandardHelper = ProductStandardHelper(context)
    /**
     * Floating cart view inflated in onCreate. Its tv_shopping_num shows the count from
     * getWebStoreCartCount, and the null-safe calls cover use before inflation.
     */
    private var mDragView: View? = null

    /**
     * True only inside resetSortStatus. While it is set, checking rb_default in code updates the
     * label but skips the panel close and the reload.
     */
    var autoResetRadioGroup: Boolean = false
    /**
     * Each flag is set by its own request's completion. dismissMultiProgress closes the dialog
     * only once both are true, whichever request finishes first.
     */
    var homeRequestComplete = false
    var categoryRequestComplete = false

    /**
     * Tracks the store-home view. Kotlin's nullable toString turns a missing shop id or staff id
     * into the text "null" instead of throwing.
     */
    private fun onEventHome(response: StoreInfoResponse?) {
        val user = TokenOperation.getUser(context)
        AppTrackUtils.trackStoreHome(context, response?.shop_id.toString(),response?.shop_name,trackFrom,user?.staff_id.toString())
    }

    private fun onEventShare(response: StoreInfoResponse?) {
        val user = TokenOperation.getUser(context)
        AppTrackUtils.trackStoreShare(context, response?.shop_id.toString(),response?.shop_name,trackFrom,user?.staff_id.toString())
    }

    /**
     * Looks up the current tag among the loaded categories by indexOf with probe objects built
     * from the tag, so a match depends on how those classes define equality. It sends one tracking
     * event for the current page, or none when nothing matches.
     */
    private fun onEventProductList() {
        val user = TokenOperation.getUser(context)
        val categoryList = mSupAdapter?.data
        val tag = tagHelper.tag
        val firstTag = tagHelper.analysisTag(tag, 0)
        if (categoryList.isNullOrEmpty()) return
        // firstTag is the part of the tag at index 0 as returned by tagHelper.analysisTag. When it
        // matches no category, nothing is tracked.
        val index = categoryList.indexOf(StoreCategoryVo(firstTag))
        if (index != -1) {
            val subCategoryList = categoryList[index].sub_list
            if (!subCategoryList.isNullOrEmpty()) {
                // The sub-category is matched on the full tag. If no sub-category matches, no
                // event is sent even though the first level was found.
                val subIndex = subCategoryList.indexOf(StoreSubCategoryVo(tag))
                if (subIndex != -1) {
                    val subCategory = subCategoryList[subIndex]
                    AppTrackUtils.trackStoreProductList(
                        context,
                        shopId.toString(),
                        shopName,
                        trackFrom,
                        user?.staff_id.toString(),
                        subCategory.sup_c_id.toString(),
                        subCategory.sup_name,
                        subCategory.sub_category_id.toString(),
                        subCategory.c_name,
                        subCategory.count.toString(),
                        tagHelper.pager.toString()
                    )
                }
            } else {
                // A category without sub-categories is reported at first level only, with the
                // three sub-category fields passed as null.
                val categoryVo = categoryList[index]
                AppTrackUtils.trackStoreProductList(
                    context, shopId.toString(),
                    shopName,
                    trackFrom,
                    user?.staff_id.toString(),
                    categoryVo.category_id.toString(),
                    categoryVo.c_name,
                    null,
                    null,
                    null,
                    tagHelper.pager.toString()
                )
            }
        }
    }

    override fun onLayoutInflate(): Int {
        return R.layout.activity_store_home_layout
    }

    /**
     * setFitSystemBar is called before super.onCreate so the base class sees it during its own
     * setup. Everything after the shop-id check is skipped when no shop id arrives.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setFitSystemBar(true) // 透明状态栏
        super.onCreate(savedInstanceState)
        navigationController.hideNavigation(true)
        // With a transparent status bar, the spacer view is sized to the device status bar height
        // so the content starts below it.
        if (isFitSystemBar) {
            val statusView = findViewById<View>(R.id.view_system_bar)
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtil.getStatusHeight(
                    activity
                )
            )
            statusView.layoutParams = params
        }
        AppTrackUtils.saveAddCartLocation("线上门店列表")
        findViewById<TextView>(R.id.tv_action_option).setTextColor(Color.parseColor("#ffffff"))
        findViewById<TextView>(R.id.tv_action_option).setBackgroundResource(R.drawable.shape_circular_gradient_ff8800_ff5000)
        // The action button shrinks to 90% over 1000 ms, then grows back. REVERSE with INFINITE
        // repeats this for as long as the view is attached.
        val scaleAnimation = ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, 0.5f, 0.5f)
        scaleAnimation.duration = 1000
        scaleAnimation.repeatCount = Animation.INFINITE
        scaleAnimation.repeatMode = Animation.REVERSE
        findViewById<TextView>(R.id.tv_action_option).startAnimation(scaleAnimation)
        // Inflated with a null parent because ImageFloatDragView attaches it to rl_root_layout.
        // Tapping it opens the cart for the current shopId.
        mDragView = LayoutInflater.from(this).inflate(R.layout.view_float_shopping_cart, null, false)
        val imageFloatDragView = ImageFloatDragView(this)
        imageFloatDragView.addFloatDragView(
            this,
            findViewById<RelativeLayout>(R.id.rl_root_layout),
            mDragView!!
        ) {
            WebStoreShoppingCartActivity.push(
                this,
                shopId
            )
        }
        findViewById<RelativeLayout>(R.id.rl_bottom_view).visibility = View.GONE
        // Offsets the progress and message views by navigationHeight from the top.
        dialogHUB.setMarginTopAndBottom(navigationHeight, 0)
        findViewById<View>(R.id.iv_return).setOnClickListener{activity.finish()}
        pagerFrom = intent.getIntExtra(INTENT_PAGER_FROM, 0)
        // getIntExtra returns 0 when the extra is missing. The message view then finishes the
        // activity, and the return skips the listeners and both requests.
        shopId = intent.getIntExtra(INTENT_SHOP_ID, 0)
        if (shopId == 0 ) {
            dialogHUB.showMessageView("参数错误") { finish() }
            return
        }
        trackFrom = intent.getStringExtra(INTENT_TRACK_FROM)
        // After a successful add-to-cart from standardHelper, the badge count is requested again.
        standardHelper.setShoppingCartOperation(null, object : IProductLightningCallback {
            override fun submitCartSuccessCallback() {
                getWebStoreCartCount()
            }
        })
        findViewById<View>(R.id.tv_search_layout).setOnClickListener { SearchActivity.invokeActivity(this, PromotionInfoVo(),1,5,shopId) }
        findViewById<View>(R.id.iv_lift).setOnClickListener{
            findViewById<AppBarLayout>(R.id.bar_top_layout).setExpanded(
                true,
                true
            )
        } // 展开AppBarLayout
        // Passes whatever shop StoreOperation holds at tap time. doInitStoreInfoLayout overwrites
        // that shop once store info arrives.
        findViewById<ImageView>(R.id.iv_capture_button).setOnClickListener {
            CaptureActivity.push(
                this,
                StoreOperation.getShop(context), shopId ?: 0
            )
        }
        // Both tags are handled in onBusEvent, which updates the delivery address line.
        BusManager.getDefault().register("EVENT_ADDRESS_CHECKED_POI_INFO", this)
        BusManager.getDefault().register("EVENT_ADDRESS_CHECKED_COMMON_INFO", this)
        findViewById<AppBarLayout>(R.id.bar_top_layout).addOnOffsetChangedListener(object : AppBarStateChangeListener(){
            override fun onStateChanged(appBarLayout: AppBarLayout?, state: State) {
                when (state) {
                    State.COLLAPSED -> {
                        // 收起时显示回顶按钮
                        findViewById<View>(R.id.iv_lift).visibility = View.VISIBLE
                        // While collapsed, nested parent scrolling stays on only if the selected
                        // tag is still tagHelper.firstTag. After a switch to another category, the
                        // list scrolls on its own.
                        findViewById<QRefreshLayout>(R.id.view_bounce).nestedParentScroll =
                            tagHelper.firstTag == tagHelper.tag
                    }
                    else -> {
                        // 其他状态隐藏回顶按钮
                        val child = findViewById<View>(R.id.iv_lift)
                        if (child.visibility == View.VISIBLE) {
                            child.visibility = View.GONE
                        }
                        val nestedScrollView = findViewById<QRefreshLayout>(R.id.view_bounce)
                        // Any state other than collapsed turns nested parent scrolling back on,
                        // writing it only when it is off.
                        if (!nestedScrollView.nestedParentScroll) {
                            nestedScrollView.nestedParentScroll = true
                        }
                    }
                }
            }

        })
        // Request code 1 is matched in onActivityResult, which reloads the page for the picked
        // shop.
        findViewById<View>(R.id.tv_switch_store).setOnClickListener { StoreListActivity.invokeActivityForResult(context,1) }
        findViewById<View>(R.id.tv_switch_address).setOnClickListener {
            // Marked before the check. If checkAndLogin returns false and a login starts,
            // onUserLogin sees 1 and continues to the address search.
            loginResult = 1
            if(UserOperation.checkAndLogin(context)) {
                loginResult = 0
                AddressSearchActivity.invokeActivity(context, shopId)
            }
        }
        findViewById<View>(R.id.rl_user_code_layout).setOnClickListener {
            if (UserOperation.checkAndLogin(context)) {
                WebViewActivity.pushBusUrl(
                    activity,
                    BusStringFactory.buildActivityUrl(UserBarCodeActivity::class.java)
                )
            }
        }
        findViewById<TextView>(R.id.tv_select_layout).setOnClickListener {
            setSelectLayoutVisibility(findViewById<View>(R.id.ll_select_layout).visibility == View.GONE)
        }
        // Each option sets the label, closes the panel and reloads with its sort key. rb_default
        // does the last two only when the check did not come from resetSortStatus.
        findViewById<RadioGroup>(R.id.rg_select_group_layout).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_default -> {
                    findViewById<TextView>(R.id.tv_select_layout).text = "默认排序"
                    if (!autoResetRadioGroup) {
                        autoResetRadioGroup = false
                        setSelectLayoutVisibility(false)
                        reloadProductListBySort("comprehensive:false")
                    }
                }
                R.id.rb_sale -> {
                    findViewById<TextView>(R.id.tv_select_layout).text = "销量排序"
                    setSelectLayoutVisibility(false)
                    reloadProductListBySort("prodcutsellamount:false")
                }
                R.id.rb_new -> {
                    findViewById<TextView>(R.id.tv_select_layout).text = "新品排序"
                    setSelectLayoutVisibility(false)
                    reloadProductListBySort("addtime:false")
                }
            }
        }
        findViewById<View>(R.id.view_place_holder).setOnClickListener{ setSelectLayoutVisibility(false) }
        findViewById<RelativeLayout>(R.id.rl_shopping_cart).setOnClickListener { WebStoreShoppingCartActivity.push(this, shopId) }
        findViewById<Button>(R.id.btn_settlement).setOnClickListener {WebStoreShoppingCartActivity.push(this, shopId)}
        // Starts the store-info and category requests for the intent's shop.
        doInitCurrentShopLayout(shopId)
    }

    /**
     * Sets RecyclerView's private mMaxFlingVelocity through reflection, looking the field up on
     * the runtime class. Any exception is swallowed and leaves the default fling velocity.
     */
    private fun setMaxFlingVelocity(recyclerView: RecyclerView, velocity: Int) {
        try {
            val field = recyclerView.javaClass.getDeclaredField("mMaxFlingVelocity")
            field.isAccessible = true
            field[recyclerView] = velocity
        } catch (ignored: Exception) {
        }
    }

    /**
     * Acts only on a real change, so repeated calls with the same value do nothing. Opening swaps
     * in the up arrow and closing swaps in the down arrow.
     */
    private fun setSelectLayoutVisibility(visible: Boolean) {
        val rlSelectLayout = findViewById<View>(R.id.ll_select_layout)
        if (visible && rlSelectLayout.visibility != View.VISIBLE) {
            rlSelectLayout.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_select_layout).setCompoundDrawablesWithIntrinsicBounds(
                null, null, rlSelectLayout.resources.getDrawable(
                    R.drawable.order_coupon_arrowup
                ), null
            )
        } else if (!visible && rlSelectLayout.visibility != View.GONE) {
            rlSelectLayout.visibility = View.GONE
            findViewById<TextView>(R.id.tv_select_layout).setCompoundDrawablesWithIntrinsicBounds(
                null, null, rlSelectLayout.resources.getDrawable(
                    R.drawable.order_coupon_arrowdown
                ), null
            )
        }
    }

    /**
     * Completes the address switch started before login (see loginResult). It resets the flag
     * first, so the screen opens only once.
     */
    override fun onUserLogin() {
        if (loginResult == 1) {
            loginResult = 0
            AddressSearchActivity.invokeActivity(context, shopId)
        }
    }

    /**
     * @param newData 是否刷新数据
     * @param productList 商品列表
     */
    private fun onInitProductLayout(newData: Boolean, productList: List<StoreProductVo>?) {
        if (tagHelper.firstTag == tagHelper.tag) {
            // 只在初始一级菜单设置嵌套滑动
            findViewById<QRefreshLayout>(R.id.view_bounce).nestedParentScroll = true
        }
        // A null or empty page returns before the adapter is touched. On a first page, the
        // previous category's items stay in the list and no tracking is sent.
        if (productList.isNullOrEmpty()) {
            return
        }
        // newData, which is tagHelper.isGreenData, marks a first page: scroll to top and replace
        // the items. Otherwise the page is appended.
        if (newData) {
            findViewById<RecyclerView>(R.id.rv_sub_content).scrollToPosition(0)
            mAdapter?.setNewData(productList)
        } else {
            mAdapter?.addData(productList)
        }
        // One tracking event per page that was shown, using tagHelper's current tag and pager.
        onEventProductList()
    }

    /**
     * Builds the product list only once. Later calls, for example after switching store, keep the
     * same adapter and decoration.
     */
    private fun doContentLayout(categoryList: List<StoreCategoryVo>?) {
        if (mAdapter == null) {
            mAdapter = StoreContentAdapter2()
            val linearLayoutManager = LinearLayoutManager(context)
            val recyclerView = findViewById<RecyclerView>(R.id.rv_sub_content)
            // 分割线
            recyclerView.addItemDecoration(SpaceTopItemDecoration(SizeUtils.dp2px(13.44f)))
            // 限制最大滑动速度
            setMaxFlingVelocity(recyclerView, 4000)
            recyclerView.setLayoutManager(linearLayoutManager)
            // Opens product detail in store mode with the item's sku and the shop StoreOperation
            // holds at click time.
            mAdapter!!.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                AppTrackUtils.saveFrom("线上门店", null, null)
                val productVo = adapter.data[position] as StoreProductVo
                val sku = productVo.sku

                val launcherVo: ProductLauncherVo = ProductLauncherVo()
                launcherVo.pagerType = "store_pager"
                launcherVo.sku = sku
                launcherVo.shopVo = StoreOperation.getShop(context)
                ProductDetailActivity.invokeActivity(context, launcherVo)
            })
            mAdapter?.bindToRecyclerView(recyclerView)
            // The adapter asks for the next page once scrolling comes within 13 items of the end.
            mAdapter?.setPreLoadNumber(13)
            // Load-more goes through tagHelper, and the page returns through the listener set in
            // onInitCategoryList.
            mAdapter?.setOnLoadMoreListener({ tagHelper.autoRequestData(context, shopId) }, recyclerView)
            // The cart button sends the item's sku, id and multi_sku with the store cart type.
            // Success refreshes the badge through the callback set in onCreate.
            mAdapter?.setOnCartClickListener(object : OnCartClickListener {
                override fun onCartClick(productVo: StoreProductVo) {
                    standardHelper.doSubmitClick(
                        productVo.sku,
                        productVo.id,
                        productVo.multi_sku,
                        ShoppingCartOperation.ShoppingCartProvider.CART_TYPE_STORE
                    )
                }
            })
        }
    }

    /**
     * A null tag does nothing. Otherwise the first-level item for the tag's index-0 part is
     * checked and scrolled into view, then the second level is updated.
     */
    private fun setSupChecked(tag: String?) {
        if (tag == null) return
        // 一级菜单勾选
        val firstTag = tagHelper.analysisTag(tag, 0)
        mSupAdapter?.setCheckedTag(firstTag)
        mSupAdapter?.moveToTag(firstTag)
        // 二级菜单勾选
        setSubChecked(tag)
    }

    private fun setSubChecked(tag: String?) {
        if (tag == null) return
        // Uses the part of the tag at index 1 as returned by tagHelper.analysisTag.
        val subTag = tagHelper.analysisTag(tag, 1)
        mSubAdapter?.setCheckedTag(subTag)
        mSubAdapter?.moveToTag(subTag)
    }

    /**
     * Builds the tag from category_id. For category 12 with subs 34 and 35, the tag is "12_34", or
     * "12_35" when reverse is true. With no subs, the tag is just "12" and the sub navigator is
     * not rebuilt.
     */
    fun onClickSupNavigator(position: Int, reverse : Boolean = false) {
        val checkedTag: Int?
        val categoryVo = mSupAdapter!!.data[position] as StoreCategoryVo
        checkedTag = categoryVo.category_id
        var tag = checkedTag.toString()
        val subCategoryList = categoryVo.sub_list
        if (!subCategoryList.isNullOrEmpty()) {
            doSubLayout(subCategoryList)
            val subChildId = subCategoryList[if (!reverse) 0 else subCategoryList.size -1].sub_category_id
            tag += "_$subChildId"
        }
        setSupChecked(tag)
        // Selection is updated before the request, so the listener's begin callback already sees
        // the new tag for the title.
        tagHelper.requestData(context, shopId, tag)
    }

    /**
     * A sub-category carries its full tag, so setSupChecked also re-checks its parent in the
     * first-level list.
     */
    fun onClickSubNavigator(position: Int) {
        val subCategoryVo = mSubAdapter!!.data[position] as StoreSubCategoryVo
        val tag = subCategoryVo.tag
        setSupChecked(tag)
        tagHelper.requestData(context, shopId, tag)
    }

    /**
     * The adapter and click handling are created once, but the data is replaced on every call.
     */
    private fun doSupListLayout(categoryList: List<StoreCategoryVo>?) {
        if (mSupAdapter == null) {
            mSupAdapter = StoreClassifyAdapter()
            val recyclerView = findViewById<RecyclerView>(R.id.rv_sup_content)
            recyclerView.setLayoutManager(CenterLayoutManager(context))
            mSupAdapter!!.bindToRecyclerView(recyclerView)
            mSupAdapter?.setOnItemClickListener{ adapter, view, position ->  onClickSupNavigator(position)}
        }
        mSupAdapter?.setNewData(categoryList)
    }

    private fun doSubLayout(subCategoryList: List<StoreSubCategoryVo>?) {
        if (mSubAdapter == null) {
            mSubAdapter = StoreNavigatorAdapter()
            val recyclerView = findViewById<RecyclerView>(R.id.rv_navigator)
            // The adapter is set directly and then bound again through bindToRecyclerView. Clicks
            // go to onClickSubNavigator.
            recyclerView.layoutManager = CenterLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            recyclerView.adapter = mSubAdapter
            mSubAdapter!!.setOnItemClickListener { _: BaseQuickAdapter<*, *>?, _: View?, position: Int -> onClickSubNavigator(position) }
            mSubAdapter!!.bindToRecyclerView(recyclerView)
        }
        mSubAdapter?.setNewData(subCategoryList)
    }

    /**
     * Enables load-more on the refresh layout and gives it a handler that calls back into this
     * activity.
     */
    fun doNestedScrollLayout() {
        val refreshLayout: QRefreshLayout = findViewById(R.id.view_bounce)
        refreshLayout.loadMoreEnable = true
        refreshLayout.refreshHandler = StoreNestedRefreshHandler(refreshLayout, this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the store picker result (request code 1, OK) reloads. The shop id is 0 if the extra
        // is missing and null if no data came back, and either is passed on unchanged.
        if(requestCode == 1 && resultCode == Activity.RESULT_OK) {
            val shopId = data?.getIntExtra("INTENT_SHOP_ID", 0)
            doInitCurrentShopLayout(shopId)
        }
    }

    /**
     * Stores the id before the requests, because their callbacks and later clicks read
     * this.shopId.
     */
    fun doInitCurrentShopLayout(shopId: Int?) {
        this.shopId = shopId
        requestStoreHome(shopId)
        requestStoreCategory(shopId)
    }

    /**
     * Uses the LocationHelper singleton's current location and the stored unlogin id.
     * doInitStoreInfoLayout saves a new unlogin id after each success.
     */
    private fun requestStoreHome(shopId: Int?) {
        val locationVo = LocationHelper.getInstance().locationObject
        val request = StoreInfoRequest(
            StoreOperation.getUnLoginId(),
            shopId,
            locationVo.longitude.toString(),
            locationVo.latitude.toString(),
            locationVo.poi_address, locationVo.poi_name
        )

        StoreOperation.requestStoreHome(context, request, object : RequestListener() {
            override fun onHttpRequestBegin(url: String) {
                super.onHttpRequestBegin(url)
                dialogHUB.showProgress()
            }

            override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                super.onHttpRequestComplete(url, httpContext)
                homeRequestComplete = true
                // The flag is set before the code check, so a failed request still counts as
                // complete for closing the dialog.
                dismissMultiProgress()
                val response = httpContext.responseObject as StoreInfoResponse?
                if (httpContext.code == 0) {
                    onEventHome(response)
                    doInitStoreInfoLayout(response)
                } else {
                    // The retry re-runs doInitCurrentShopLayout, which repeats both the store-info
                    // and the category request.
                    dialogHUB.showNotErrorView { doInitCurrentShopLayout(shopId) }
                }
            }
        })
    }

    /**
     * On CODE_OK, a cart_id is saved in both forms or cleared. The badge is hidden when num is
     * null or 0 and shown otherwise, with text num or "0". For num 3, the badge is visible and
     * reads "3". Any other code sets the text to "0" without changing visibility.
     */
    private fun getWebStoreCartCount() {
        ShoppingCartOperation.getShoppingCartCount(this, shopId.toString(), object : RequestListener() {
            override fun onHttpRequestComplete(url: String, mHttpContext: HttpContext) {
                super.onHttpRequestComplete(url, mHttpContext)
                val response = mHttpContext.responseObject as ShoppingCartCountResponse?
                if (mHttpContext.code == LeConstant.CODE.CODE_OK) {
                    if (null != response?.cart_id) {
                        ShoppingCartProvider.saveCartIdList(activity, 5, shopId.toString(), response.cart_id!!)
                        ShoppingCartProvider.saveCartId(activity, response.cart_id!!.toInt(), 5, shopId.toString())
                    } else {
                        ShoppingCartProvider.clearCartId(activity, 5, shopId.toString())
                    }
                    if (response!!.num == null || response.num == 0) {
                        mDragView?.findViewById<TextView>(R.id.tv_shopping_num)?.setVisibility(
                            View.GONE
                        )

                    }else mDragView?.findViewById<TextView>(R.id.tv_shopping_num)?.setVisibility(
                        View.VISIBLE
                    )
                    mDragView?.findViewById<TextView>(R.id.tv_shopping_num)?.setText(
                     (response.num ?: 0).toString()
                    )
                }else mDragView?.findViewById<TextView>(R.id.tv_shopping_num)?.setText("0")
            }
        })
    }

    /**
     * 门店信息与分类两个请求都完成后关闭加载框
     **/
    fun dismissMultiProgress() {
        if (homeRequestComplete && categoryRequestComplete) {
            dialogHUB.dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        // Also runs right after onCreate and on return from the cart page, so the badge follows
        // cart changes made elsewhere.
        getWebStoreCartCount()
    }

    fun doInitStoreInfoLayout(response: StoreInfoResponse?) {
        // 设置促销信息
        val promotionList = response?.shop_promotion_list?.promotion_list
        // Only the first promotion's title and name are shown.
        if (!promotionList.isNullOrEmpty()) {
            val promotionVo = promotionList.first()
            findViewById<TextView>(R.id.tv_promotion_type).text = promotionVo.promotion_title.toString()
            findViewById<TextView>(R.id.tv_promotion_name).text = promotionVo.promotion_name.toString()
        }
        // The empty picture appears only when both flags equal 0. A null response compares unequal
        // to 0, so it takes the else branch.
        if (response?.one_hour_arrive == 0 && response?.store_self_mention == 0){
            findViewById<ImageView>(R.id.iv_empty_pic).setImageResource(R.drawable.public_decor_pic)
            findViewById<RelativeLayout>(R.id.lv_empty).visibility= View.VISIBLE
            findViewById<View>(R.id.rl_list_layout).visibility = View.GONE
            findViewById<View>(R.id.rl_promotion_layout).visibility = View.GONE
        } else {
            // With 2 promotions, the section is shown with the text "2种促销". With null or 0
            // promotions, it is hidden and the text is empty.
            val count = promotionList?.size
            findViewById<View>(R.id.rl_promotion_layout).visibility =
                if (count == null || count == 0) View.GONE else View.VISIBLE
            findViewById<TextView>(R.id.tv_promotion_count).text = if (count == null || count == 0) "" else "${count}种促销"
            findViewById<RelativeLayout>(R.id.lv_empty).visibility= View.GONE
            findViewById<View>(R.id.rl_list_layout).visibility = View.VISIBLE
        }
        // Built from this.shopId rather than response.shop_id, with the delivery flags copied from
        // the response before it is saved.
        val shopVo: QrShopVo = QrShopVo(shopId, response?.shop_name, null,null,response?.address, null)
        shopVo.is_suport_flash = response?.one_hour_arrive
        shopVo.is_suport_pick = response?.store_self_mention
        StoreOperation.putShop(context, shopVo)
        StoreOperation.putUnLoginId(response?.unlogin_id)
        // Falls back to the built-in name when shop_name is null.
        findViewById<TextView>(R.id.tv_search_layout).text = "搜索${response?.shop_name ?: "星禾"}商品"
        findViewById<TextView>(R.id.tv_current_store).text = response?.shop_name
        // TextUtils.isEmpty treats null as empty, so the icon hides when the phone is missing too.
        findViewById<ImageView>(R.id.iv_phone).visibility = if (TextUtils.isEmpty(response?.phone)) View.GONE else View.VISIBLE
        ViewHelper.get(context).id(R.id.tv_current_store, R.id.iv_phone).listener(StoreCallPhoneClickListener(response, this))
        // 一小时达
        val addressStatus = findViewById<TextView>(R.id.tv_address_status)
        // A value of exactly 1 gives the first icon and orange text. Any other value, including
        // null, gives the second icon and grey. The same rule is used for self pickup and express
        // below.
        if (response?.one_hour_arrive == 1) {
            addressStatus.setCompoundDrawablesWithIntrinsicBounds(
                addressStatus.resources.getDrawable(
                    R.drawable.store_index_title01
                ), null, null, null
            )
            addressStatus.setTextColor(Color.parseColor("#ff5000"))
        } else {
            addressStatus.setCompoundDrawablesWithIntrinsicBounds(
                addressStatus.resources.getDrawable(
                    R.drawable.store_index_title02
                ), null, null, null
            )
            addressStatus.setTextColor(Color.parseColor("#999999"))
        }
        addressStatus.text = response?.one_hour_arrive_desc
        // Switching the delivery address is offered only for one-hour delivery.
        findViewById<View>(R.id.tv_switch_address).visibility = if (response?.one_hour_arrive == 1) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_store_name).text = response?.address
        // Copies the captured response into a ShopVo at click time. With a null response, shop_id
        // becomes the text "null".
        findViewById<View>(R.id.tv_navigation).setOnClickListener {
            val getShopAddressResponse: GetShopAddressResponse.ShopVo = GetShopAddressResponse.ShopVo()
            getShopAddressResponse.shop_id = response?.shop_id.toString()
            getShopAddressResponse.shop_name = response?.shop_name
            getShopAddressResponse.address = response?.address
            getShopAddressResponse.xcoordinate = response?.xcoordinate
            getShopAddressResponse.ycoordinate = response?.ycoordinate
            getShopAddressResponse.url = response?.url
            NearStoreLocationActivity.jump(context, getShopAddressResponse)
        }
        // 门店自提
        val storeStatus = findViewById<TextView>(R.id.tv_store_status)
        if (response?.store_self_mention == 1) {
            storeStatus.setCompoundDrawablesWithIntrinsicBounds(
                storeStatus.resources.getDrawable(
                    R.drawable.store_index_title01
                ), null, null, null
            )
            storeStatus.setTextColor(Color.parseColor("#ff5000"))
        } else {
            storeStatus.setCompoundDrawablesWithIntrinsicBounds(
                storeStatus.resources.getDrawable(
                    R.drawable.store_index_title02
                ), null, null, null
            )
            storeStatus.setTextColor(Color.parseColor("#999999"))
        }
        storeStatus.text = response?.store_self_mention_desc
        // 快递物流
        val expressStatus = findViewById<TextView>(R.id.tv_express_status)
        if (response?.support_express == 1) {
            expressStatus.setCompoundDrawablesWithIntrinsicBounds(
                expressStatus.resources.getDrawable(
                    R.drawable.store_index_title01
                ), null, null, null
            )
            expressStatus.setTextColor(Color.parseColor("#ff5000"))
        } else {
            expressStatus.setCompoundDrawablesWithIntrinsicBounds(
                expressStatus.resources.getDrawable(
                    R.drawable.store_index_title02
                ), null, null, null
            )
            expressStatus.setTextColor(Color.parseColor("#999999"))
        }

        // A new icon adapter is created and attached on every store-info load.
        val marketIconAdapter = MarketIconAdapter(this)
        marketIconAdapter.trackFrom = trackFrom
        val recyclerView = findViewById<RecyclerView>(R.id.rcv_content)
        recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = marketIconAdapter

        val iconList = response?.title_navigation_list
        if (!iconList.isNullOrEmpty()) {
            findViewById<RelativeLayout>(R.id.rl_navigation_layout).visibility = View.VISIBLE
            marketIconAdapter.resetData(iconList)
            // 超过4个时显示指示器
            if (iconList.size <= 4) findViewById<View>(R.id.view_indicator).visibility =
                View.GONE else  {
                findViewById<HIndicator>(R.id.view_indicator).visibility = View.VISIBLE
                findViewById<HIndicator>(R.id.view_indicator).bindRecyclerView(findViewById(R.id.rcv_content))
            }
        } else findViewById<RelativeLayout>(R.id.rl_navigation_layout).visibility = View.GONE

        // 提货扫码
        findViewById<TextView>(R.id.tv_address_extra).text = response?.delivery_tips
        findViewById<TextView>(R.id.tv_address_describe).text = response?.receive_address
        // The scan entry uses the response's own shop id and distance fields, not this.shopId.
        findViewById<View>(R.id.rl_scan_layout).setOnClickListener {
            CaptureShoppingActivity.invokeActivity(
                context,
                QrShopVo(response?.shop_id, response?.shop_name, response?.distance, response?.distance_str,response?.address, null)
            )
        }
        findViewById<View>(R.id.rl_share_layout).setOnClickListener {
            val user = TokenOperation.getUser(
                context
            )
            val avatar = user?.avatar
            val nickName = user?.nickname
            val staffId = user?.staff_id
            // For shop 8 and staff 3 the suffix is "?shop_id=8&utm_source=pelvavik_app&staff_id=3". A
            // null or 0 staff id leaves off the staff_id parameter and passes null to InfoVo.
            var mUrl = LeSettingInfo.setting.shop_qrcode_url + "?shop_id=" + shopId
            mUrl += "&utm_source=pelvavik_app"
            if (staffId != null && staffId != 0) {
                mUrl += "&staff_id=$staffId"
            }
            val infoVo = InfoVo(
                "",
                response?.shop_name,
                response?.address,
                "",
                avatar,
                nickName,
                mUrl,
                "",
                if (staffId != null && staffId != 0) staffId.toString() else null
            )
            infoVo.imgResId = R.drawable.guide_share_store
            // Tracking is sent after the share dialog is requested, using the same captured
            // response.
            ShareUtils.showShareDialog(supportFragmentManager, infoVo, "FROM_TYPE_STORE", null)
            onEventShare(response)
        }

        // 促销详情
        val promotionCount = promotionList?.size
        findViewById<TextView>(R.id.tv_promotion_count).text = if (promotionCount == null || promotionCount == 0) "" else "${promotionCount}种促销"
        // The dialog gets promotionList as captured, which may be null or empty.
        findViewById<View>(R.id.rl_promotion_layout).setOnClickListener {
            LeDialog.Builder(context).create(PromotionDialogUiBuilder(this, promotionList))
                .show()
        }
        // Hands the captured response and this activity to StoreActionCodeCallback for the dialog
        // info returned for this shop.
        SopUtils.getDialogInfoByStaffId(
            this,
            StoreActionCodeCallback(response, this),
            4,
            shopId
        )
    }

    /**
     * The listener must be set before onClickSupNavigator(0) at the end, because that call fires
     * the first product request.
     */
    fun onInitCategoryList(categoryList: List<StoreCategoryVo>?) {
        tagHelper.listener = object : RequestListener() {
            override fun onHttpRequestBegin(url: String) {
                // Load-more is blocked while a request is running and re-enabled after its
                // completion, on both success and failure.
                findViewById<QRefreshLayout>(R.id.view_bounce).setLoadMoreEnable(false)
                // On a first page, the transparent progress is shown and the title is updated from
                // the tag being requested.
                if (tagHelper.isGreenData) {
                    dialogHUB.showTransparentProgress()
                    findViewById<TextView>(R.id.tv_category_name).text = getCategoryName(tagHelper.tag)
                }
                if(tagHelper.needResetSort) {
                    resetSortStatus()
                }
            }

            override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                // Dismisses the dialog for every completion, including load-more pages that never
                // showed it.
                dialogHUB.dismiss()
                if (httpContext.code == 0) {
                    val response = httpContext.responseObject as StoreProductResponse
                    findViewById<View>(R.id.rl_list_empty).visibility = View.GONE
                    onInitProductLayout(tagHelper.isGreenData,response.data)
                    // isEnd ends paging; otherwise the footer returns to its idle state.
                    if (tagHelper.isEnd) {
                        mAdapter?.loadMoreEnd(true)
                    } else {
                        mAdapter?.loadMoreComplete()
                    }
                } else {
                    mAdapter?.loadMoreFail()
                    // Only a failed first page shows the empty view. Its retry calls
                    // autoRequestData with true.
                    if (tagHelper.isGreenData) {
                        findViewById<View>(R.id.rl_list_empty).visibility = View.VISIBLE
                        findViewById<View>(R.id.rl_list_empty).setOnClickListener {
                            tagHelper.autoRequestData(context, shopId, true)
                        }
                    }
                }
                findViewById<QRefreshLayout>(R.id.view_bounce).setLoadMoreEnable(true)
            }
        }
        // The first category's subs fill the navigator before the first click. The refresh handler
        // is attached before the first request.
        doSupListLayout(categoryList)
        if (!categoryList.isNullOrEmpty()) doSubLayout(categoryList[0].sub_list)
        doContentLayout(categoryList)
        doNestedScrollLayout()
        if(!categoryList.isNullOrEmpty()) { onClickSupNavigator(0) }
    }

    /**
     * For a sub-category named "Snacks" with count 12, the title is "Snacks(12)", and "Snacks(-)"
     * when count is null. A first-level category without subs gives its name alone. No match gives
     * "".
     */
    private fun getCategoryName(tag: String?): String {
        val supCategoryList = mSupAdapter!!.data
        val supTag = tagHelper.analysisTag(tag, 0)
        val supIndex = supCategoryList.indexOf(StoreCategoryVo(supTag))
        if (supIndex != -1) {
            val supVo = supCategoryList[supIndex]
            val subCategoryList = supVo.sub_list
            if (!subCategoryList.isNullOrEmpty()) {
                val subIndex = subCategoryList.indexOf(StoreSubCategoryVo(tag))
                if (subIndex != -1) {
                    val subVo = subCategoryList[subIndex]
                    return (subVo.c_name ?: "") + "(" + (subVo.count ?: "-") + ")"
                }
            } else {
                return supVo.c_name ?: ""
            }
        }
        return ""
    }

    /**
     * A null shopId sends a null id string. Both success with an empty list and failure leave
     * categoryList null or empty and take the empty branch.
     */
    fun requestStoreCategory(shopId: Int?) {
        val request = StoreCategoryRequest(shopId?.toString())
        StoreOperation.requestStoreCategory(context, request, object : RequestListener() {
            override fun onHttpRequestBegin(url: String) {
                super.onHttpRequestBegin(url)
                dialogHUB.showProgress()
            }

            override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                super.onHttpRequestComplete(url, httpContext)
                categoryRequestComplete = true
                dismissMultiProgress()
                var categoryList: List<StoreCategoryVo>? = null
                if (httpContext.code == 0) {
                    val response = httpContext.responseObject as StoreCategoryResponse
                    categoryList = tagHelper.transformCategoryList(response.categorys)
                    onInitCategoryList(categoryList)
                }

                if (!categoryList.isNullOrEmpty()) {
                    findViewById<View>(R.id.rl_list_layout).visibility = View.VISIBLE
                    val appBarLayout = findViewById<View>(R.id.rl_scroll_layout)
                    val params: AppBarLayout.LayoutParams = appBarLayout.layoutParams as AppBarLayout.LayoutParams
                    // With categories, the header scrolls away and re-enters on any downward
                    // scroll.
                    params.scrollFlags = (AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                            or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS)
                    appBarLayout.layoutParams = params
                } else {
                    findViewById<View>(R.id.lv_empty).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_empty_pic).setImageResource(R.drawable.public_empty01)
                    findViewById<View>(R.id.rl_list_layout).visibility = View.GONE
                    val appBarLayout = findViewById<View>(R.id.rl_scroll_layout)
                    val params: AppBarLayout.LayoutParams = appBarLayout.layoutParams as AppBarLayout.LayoutParams
                    // Flag 0 pins the header, since there is no list to scroll under it.
                    params.scrollFlags = (0)
                    appBarLayout.layoutParams = params
                }
            }
        })
    }

    /**
     * 根据某个排序重新加载商品列表
     */
    fun reloadProductListBySort(sort: String) {
        // The sort is a key string such as "addtime:false" and is passed to tagHelper unchanged.
        tagHelper.autoRequestData(context, shopId, sort)
    }

    /**
     * RadioGroup calls its listener synchronously inside the isChecked setter, so the flag is
     * already true while the listener runs. If rb_default is already checked, no callback fires.
     */
    fun resetSortStatus() {
        autoResetRadioGroup = true
        val rgSelectLayout = findViewById<RadioGroup>(R.id.rg_select_group_layout)
        rgSelectLayout.findViewById<RadioButton>(R.id.rb_default).isChecked = true
        autoResetRadioGroup = false
    }

    /**
     * Common-address events use add_detail, and POI events use address followed by name. Other
     * tags leave the address null, and nothing changes.
     */
    override fun onBusEvent(eventTag: String?, msgObj: Any?) {
        var address: String? = null
        if ("EVENT_ADDRESS_CHECKED_COMMON_INFO" == eventTag) {
            val addressVo = msgObj as? AddressVo
            address = addressVo?.add_detail
        } else if ("EVENT_ADDRESS_CHECKED_POI_INFO" == eventTag) {
            val poiVo = msgObj as? PoiInfo
            address = poiVo?.address + poiVo?.name
        }
        address?.let { text ->
            StoreOperation.getShop(context)?.also {
                it.is_address_suport_flash = 1
                StoreOperation.putShop(context, it)
            }
            findViewById<TextView>(R.id.tv_address_describe).text = text
        }
    }
    companion object {
        const val INTENT_SHOP_ID = "INTENT_SHOP_ID"
        const val INTENT_SHOP_ADDRESS = "INTENT_SHOP_ADDRESS"

        const val INTENT_PAGER_FROM = "INTENT_PAGER_FROM"
        const val PAGER_FROM_ORDER = 1
        const val INTENT_TRACK_FROM = "INTENT_TRACK_FROM"

        /**
         * Overloads default the source to 0 and the shop address to "".
         */
        fun invokeActivity(context: Context?, shopId: Int?, trackFrom: String) {
            invokeActivity(context, 0, shopId, trackFrom)
        }

        fun invokeActivity(context: Context?, from: Int?, shopId: Int?, trackFrom: String) {
            invokeActivity(context, from, shopId, "", trackFrom)
        }

        fun invokeActivity(
            context: Context?,
            from: Int?,
            shopId: Int?,
            shopAddress: String,
            trackFrom: String
        ) {
            val intent = Intent()
            intent.putExtra(INTENT_SHOP_ID, shopId)
            intent.putExtra(INTENT_SHOP_ADDRESS, shopAddress)
            intent.putExtra(INTENT_PAGER_FROM, from)
            intent.putExtra(INTENT_TRACK_FROM, trackFrom)
            NavigationUtil.navigationTo(
                context,
                StoreHomeActivity::class.java,
                intent
            )
        }
    }
}
