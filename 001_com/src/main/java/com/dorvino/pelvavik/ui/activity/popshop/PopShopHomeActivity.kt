/*
 * Shows a shop's home screen: a header with cover, name, fan count, notices and a follow button, a
 * pager of shop content pages, a bottom tab bar and customer chat. Setup runs in a fixed chain.
 * onCreate shows progress and asks for page settings, and that reply, success or not, starts the
 * shop info request and the bottom tab build; the shop info reply then fills the header and builds
 * the home pager. Because the settings reply is stored in popSettingResponse before the shop
 * request starts, the pager can read its home URL and extra top tabs. Bottom tab taps rebuild the
 * pager through initViewPager, the follow button toggles server state through requestAttention,
 * and bus events forward chosen products or orders to whichever chat channel is open.
 */
package com.dorvino.pelvavik.ui.activity.popshop

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.udesk.UdeskSDKManager
import cn.udesk.aac.UdeskViewMode
import cn.udesk.multimerchant.callback.IEntryChatCallback

import com.blankj.utilcode.util.CollectionUtils
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.operation.SignMoneyOperation
import com.dorvino.pelvavik.comm.utils.DateUtils
import com.dorvino.pelvavik.model.OrderDefaultItemVo
import com.dorvino.pelvavik.model.request.AttentionRequest
import com.dorvino.pelvavik.model.response.AttentionResponse
import com.dorvino.pelvavik.ui.activity.WebViewActivity
import com.dorvino.pelvavik.ui.activity.product.IMManager
import com.dorvino.pelvavik.ui.activity.product.MultiManager
import com.dorvino.pelvavik.ui.activity.product.ProductSearchActivity
import com.dorvino.pelvavik.ui.activity.search.OldSearchActivity
import com.dorvino.pelvavik.ui.activity.search.SearchActivity
import com.dorvino.pelvavik.ui.activity.user.LoginActivity
import com.dorvino.pelvavik.ui.frame.InfoVo
import com.dorvino.pelvavik.xiaoneng.model.SendGoodsVo
import com.dalsaza.libs.core.comm.bus.BusEventObserver
import com.dalsaza.libs.core.comm.bus.BusManager
import com.dalsaza.libs.core.comm.utils.NavigationUtil
import com.dalsaza.libs.core.comm.utils.ToastUtils
import com.dalsaza.libs.core.comm.utils.ViewUtil
import com.dalsaza.libs.core.net.http.HttpContext
import com.dalsaza.libs.core.net.http.RequestListener
import com.dalsaza.libs.core.net.http.RequestOptions
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.comm.network.LeHttpHelper
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation
import com.pelvavik.library.le_library.comm.operation.MessageOperation
import com.pelvavik.library.le_library.comm.utils.DialogUtil
import com.pelvavik.library.le_library.comm.utils.NumberUtil
import com.pelvavik.library.le_library.comm.utils.ShareUtils
import com.pelvavik.library.le_library.config.LeConstant
import com.pelvavik.library.le_library.config.LeSettingInfo
import com.pelvavik.library.le_library.config.UrlProvider
import com.pelvavik.library.le_library.model.PopStoreInfoVo
import com.pelvavik.library.le_library.model.PromotionInfoVo
import com.pelvavik.library.le_library.model.ShareVo
import com.pelvavik.library.le_library.model.request.PopStoreInfoRequest
import com.pelvavik.library.le_library.model.request.PopStoreSettingRequest
import com.pelvavik.library.le_library.model.response.PopStoreResponse
import com.pelvavik.library.le_library.model.response.PopStoreSettingResponse
import com.pelvavik.library.le_library.service.BaseService
import com.pelvavik.library.le_library.service.WebViewService
import com.pelvavik.library.le_library.ui.BaseActivity
import com.ogaclejapan.smarttablayout.SmartTabLayout

import java.io.Serializable

import kotlinx.android.synthetic.main.activity_pop_shop_home.*

import org.json.JSONObject

/**
 *门店首页
 */
class PopShopHomeActivity : BaseActivity(), View.OnClickListener, BusEventObserver {
    /**
     * Keys shared by the intent that opens this screen, the store detail screen and the child
     * fragment arguments.
     */
    companion object {
        const val INTENT_POP_SHOP_ID = "INTENT_POP_SHOP_ID"
        //门店首页URL
        const val INTENT_POP_HOME_URL = "INTENT_POP_HOME_URL"

        /**
         * Key for the starting tab index of the home pager; onCreate reads it into mPosition,
         * defaulting to 0.
         */
        const val INTENT_POP_POSITION = "INTENT_POP_POSITION"

        /**
         * Key under which storeInfo is passed to PopStoreDetailActivity.
         */
        const val INTENT_STORE_INFO = "INTENT_STORE_INFO"

        /**
         * Fragment argument key for the store info that each fixed home tab receives.
         */
        const val ARGUMENT_INTENT_STORE_INFO = "ARGUMENT_INTENT_STORE_INFO"

        /**
         * Fragment argument key for the page type: 0 to 2 for the three fixed home tabs, 3 and 4
         * for the goods-only pagers, and 5 for each extra top tab.
         */
        const val ARGUMENT_INTENT_TYPE = "ARGUMENT_INTENT_TYPE"

        /**
         * Opens this screen for a shop. position picks the starting home tab, but it is only
         * applied when greater than 0, so the default 0 leaves the first tab selected.
         */
        @JvmStatic
        @JvmOverloads
        fun jump(context: Context, popShopId: String, position: Int? = 0) {
            val intent = Intent(context, PopShopHomeActivity::class.java)
            intent.putExtra(INTENT_POP_SHOP_ID, popShopId)
            intent.putExtra(INTENT_POP_POSITION, position)
            NavigationUtil.navigationTo(context, intent)
        }
    }

    /**
     * Assigned in initViewPager each time the pager is rebuilt; null until the first shop info
     * reply or bottom tab tap.
     */
    private var mViewPager: ViewPager? = null
    /**
     * Settings reply from getPopHomeSetting. It stays null when that call fails; then the home tab
     * gets no URL, no extra top tabs are added, and no chat item is added to the bottom menu.
     */
    var popSettingResponse: PopStoreSettingResponse? = null

    /**
     * Shop id from the intent. It stays empty when the extra is missing, and then business_id is
     * left unset in the settings request.
     */
    private var popShopId = ""

    /**
     * Multi-merchant chat manager. It is built lazily on the first customer service tap and reset
     * to null when its init fails.
     */
    var mutiManager: MultiManager? = null

    var mPosition: Int = 0

    /**
     * Filled from the shop info reply; its image fields are then overwritten from top-level fields
     * of the same reply.
     */
    var storeInfo: PopStoreInfoVo? = null

    var shareInfo: ShareVo? = null

    /**
     * Chat view mode handed back by IMManager's send callback. onBusEvent needs either this or the
     * multi-merchant presenter before it forwards anything.
     */
    private var mUDeskViewMode: UdeskViewMode? = null

    private var mImManager: IMManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        setFitSystemBar(true)
        super.onCreate(savedInstanceState)

        if (intent != null) {
            // Keeps the empty default when no shop id was passed.
            if (intent.getStringExtra(INTENT_POP_SHOP_ID) != null) {
                popShopId = intent.getStringExtra(INTENT_POP_SHOP_ID)!!
            }
        }

        if (intent != null) {
            mPosition = intent.getIntExtra(INTENT_POP_POSITION, 0)
        }

        mImManager = IMManager(this)
        // The callback captures the view mode the IM manager reports, so later bus events can send
        // products and orders into that chat.
        mImManager!!.callback = (object : IMManager.SendCallBack {
            override fun onSend(udeskViewMode: UdeskViewMode) {
                mUDeskViewMode = udeskViewMode
            }
        })

        setRightButton()
        navigationController.hideNavigation(true)
        navigationController.hideNavigationLine(true)
        iv_back_btn.setOnClickListener(this)
        tv_shop_name.setOnClickListener(this)
        tv_search_view.setOnClickListener(this)
        tv_share.setOnClickListener(this)
        iv_shop_cover.setOnClickListener(this)
        fl_attention_layout.setOnClickListener(this)//关注点击

        // Progress stays up until the shop info reply dismisses it, and that request only starts
        // after the settings request has finished.
        dialogHUB.showProgress()

        initTitleLayout()
        // Starts the request chain; the pager and bottom tabs are only built from its callbacks.
        getPopHomeSetting()

        // Subscribed here and unsubscribed in onDestroy under the same two event names; both are
        // handled in onBusEvent.
        BusManager.getDefault().register(ProductSearchActivity.RESULT_SELECT_PRODUCT, this)
        BusManager.getDefault().register("intent_order", this)
        SignMoneyOperation.look2Money(context) { vg_sign_money_container }
    }

    override fun onDestroy() {
        super.onDestroy()
        BusManager.getDefault().unRegister(ProductSearchActivity.RESULT_SELECT_PRODUCT, this)
        BusManager.getDefault().unRegister("intent_order", this)
    }

    override fun onLayoutInflate(): Int {
        return R.layout.activity_pop_shop_home
    }


    /**
     * Builds the home pager. It creates three fixed tabs of types 0, 1 and 2, each given the store
     * info and shop id, then one type 5 tab per top_list entry, carrying that entry's URL and
     * title. For example, a top_list of two entries gives five pages, and with mPosition 2 the
     * pager opens on the third page.
     */
    private fun initHomeTabViewPager(popStoreInfo: Any?) {
        val supportFragmentManager = supportFragmentManager
        val pagerAdapter = PopHomePagerAdapter(supportFragmentManager)

        val tl_indicator: SmartTabLayout = this.findViewById(R.id.stl_indicator)
        val tabTitles = ArrayList<String>()
        tabTitles.add("首页")
        tabTitles.add("商品")
        tabTitles.add("上新")
        val fragments = arrayListOf<Fragment>()

        for (i in 0 until tabTitles.size) {
            val popHomeChildFragment = PopHomeChildFragment()
            val bundle = Bundle()
            bundle.putInt(ARGUMENT_INTENT_TYPE, i)
            // popStoreInfo must be Serializable or null for this cast to succeed.
            bundle.putSerializable(ARGUMENT_INTENT_STORE_INFO, popStoreInfo as Serializable?)
            bundle.putString(INTENT_POP_SHOP_ID, popShopId)
            // Only the first fixed tab receives the settings home URL, and only when it is
            // non-empty.
            if (i == 0) {
                val url = popSettingResponse?.url
                if (!TextUtils.isEmpty(url)) {
                    bundle.putString(INTENT_POP_HOME_URL, url)
                }
            }
            popHomeChildFragment.arguments = bundle
            fragments.add(popHomeChildFragment)
        }

        // Extra tabs get only a type and a URL, with no store info or shop id.
        if (CollectionUtils.isNotEmpty(popSettingResponse?.top_list)) {
            popSettingResponse?.top_list?.forEach({
                tabTitles.add(it.navigation_name)
                val popHomeChildFragment = PopHomeChildFragment()
                val bundle = Bundle()
                bundle.putInt(ARGUMENT_INTENT_TYPE, 5)
                bundle.putString(INTENT_POP_HOME_URL, it.url)
                popHomeChildFragment.arguments = bundle
                fragments.add(popHomeChildFragment)
            })
        }

        pagerAdapter.setData(fragments, tabTitles)
        mViewPager?.adapter = pagerAdapter

        // Only positive positions are applied, since 0 is already the pager's first page.
        if (mPosition > 0) {
            mViewPager?.currentItem = mPosition
        }

        tl_indicator.setViewPager(mViewPager)
        // Keeps up to four pages on each side of the current one alive instead of recreating them.
        mViewPager?.offscreenPageLimit = 4
        // On each page change, this logs a tracking event with the tab title and a 1-based
        // pitPosition. It then restyles every tab: the selected one bold at 14.4dip, the others
        // normal at 13.4dip.
        tl_indicator.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                val jsonObject = JSONObject()
                jsonObject.put("moduleName", "搜索")
                jsonObject.put("modulePosition", 3)
                jsonObject.put("pitPosition", position + 1)
                jsonObject.put("clickContent", pagerAdapter.getPageTitle(position))
                jsonObject.put("popshopName", storeInfo?.name)


                for (i in 0 until tabTitles.size) {
                    val tabAt = tl_indicator.getTabAt(i)
                    // Each tab view is cast to TextView, so the indicator's tab layout must be a
                    // TextView.
                    val textView = tabAt as TextView
                    if (position == i) {
                        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.4f)
                    } else {
                        textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.4f)
                    }
                }

                AppTrackUtils.popHomeClick(context, "popHomepage", jsonObject)
            }
        })
    }

    /**
     * Builds a one-page pager for the goods bottom tabs. It holds a single fragment of the given
     * type with the shop id, but no store info and no titles; initViewPager hides the indicator
     * for it.
     */
    private fun initGoodsTabViewPager(type: Int) {
        val supportFragmentManager = supportFragmentManager
        val pagerAdapter = PopHomePagerAdapter(supportFragmentManager)

        val popHomeChildFragment = PopHomeChildFragment()
        val bundle = Bundle()
        bundle.putString(INTENT_POP_SHOP_ID, popShopId)
        bundle.putInt(ARGUMENT_INTENT_TYPE, type)
        popHomeChildFragment.arguments = bundle
        val fragments = arrayListOf<Fragment>()
        fragments.add(popHomeChildFragment)
        // Uses the one-argument setData, so no titles are stored and getPageTitle is not usable on
        // this adapter.
        pagerAdapter.setData(fragments)
        mViewPager?.adapter = pagerAdapter
        mViewPager?.offscreenPageLimit = 3
    }

    /**
     * Entry point for every pager rebuild. tabPosition 0 shows the indicator and the home pager, 1
     * maps to goods type 3, and any other value to type 4. Each call installs a new adapter on the
     * same ViewPager.
     */
    private fun initViewPager(popStoreInfo: Any?, tabPosition: Int) {
        mViewPager = this.findViewById(R.id.vp_view_pager)
        if (tabPosition == 0) {
            stl_indicator.visibility = View.VISIBLE
            initHomeTabViewPager(popStoreInfo = popStoreInfo)
        } else {
            stl_indicator.visibility = View.GONE
            initGoodsTabViewPager(type = if (tabPosition == 1) 3 else 4)
        }
    }


    private fun initTitleLayout() {
        // The top margin is the status bar height plus 10dip. For example, a 24px status bar plus
        // 10dip at density 3 (30px) gives 54px.
        val topMargin = ViewUtil.dip2px(this, 10f)
        val layoutParams = ll_title_layout.layoutParams as RelativeLayout.LayoutParams
        layoutParams.setMargins(0, this.getStateBarHeight() + topMargin, 0, 0)
    }

    /**
     * Fetches shop details and fills the header. On success it ends by building the home pager; on
     * failure it shows an error view whose retry calls this method again.
     */
    private fun requestShopInfo() {
        val options = RequestOptions()
        options.requestType = "post"
        val helper = LeHttpHelper(this, options)
        val request = PopStoreInfoRequest()
        request.pop_store_id = popShopId
        val url = UrlProvider.getB2cUrl("pop/homePage")
        helper.post(url, request, PopStoreResponse::class.java, object : RequestListener() {
            override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                super.onHttpRequestComplete(url, httpContext)
                // Stops all view work once the activity is finishing, so a late reply does not
                // touch a closing screen.
                if (isFinishing) {
                    return
                }

                // Closes the progress shown in onCreate; this runs on both success and error
                // paths.
                dialogHUB.dismiss()

                if (httpContext.code == LeConstant.CODE.CODE_OK) {
                    val response = httpContext.responseObject as PopStoreResponse
                    shareInfo = response.share_info_vo
                    storeInfo = response.pop_store_detail_vo
                    val tv_notice = findViewById<TextView>(R.id.tv_notice)
                    // With no announcements the notice view is hidden. Otherwise all announcement
                    // texts are joined into one string, each followed by a run of spaces; for
                    // example, notices A and B become A, spaces, B, spaces.
                    if (storeInfo?.pop_announcement_list.isNullOrEmpty()) {
                        tv_notice.visibility = View.GONE
                    } else {
                        tv_notice.visibility = View.VISIBLE
                        var contents: String = ""
                        storeInfo?.pop_announcement_list?.forEach {
                            contents += it.announcement_content + "            "
                        }
                        var tv_notice = findViewById<TextView>(R.id.tv_notice)
                        tv_notice.text = contents
                    }
                    findViewById<TextView>(R.id.tv_notice).requestFocus()

                    val ivSeaIcon = findViewById<ImageView>(R.id.iv_sea_icon)
                    // The sea icon shows only when is_haitao is exactly true; false or a missing
                    // detail object hides it.
                    if (response?.pop_store_detail_vo?.is_haitao == true) {
                        ivSeaIcon.visibility = View.VISIBLE
                    } else {
                        ivSeaIcon.visibility = View.GONE
                    }


                    // Copies the image fields from the top level of the reply into storeInfo, so
                    // the store detail screen receives them through INTENT_STORE_INFO. Nothing is
                    // copied when the detail object is null.
                    this@PopShopHomeActivity.storeInfo?.icon_image = response.icon_image
                    this@PopShopHomeActivity.storeInfo?.main_image = response.main_image
                    this@PopShopHomeActivity.storeInfo?.main_image_width = response.main_image_width
                    this@PopShopHomeActivity.storeInfo?.main_image_height = response.main_image_height



                    // The initial follow button state comes from the store's follow status and
                    // gift flag.
                    setAttentionStyle(storeInfo?.fwi_status, storeInfo?.fwi_gift)


                    val tvShopName = findViewById<TextView>(R.id.tv_shop_name)
                    tvShopName.text = storeInfo?.name

                    val tvFansCount = findViewById<TextView>(R.id.tv_fans_count)
                    tvFansCount.text = "粉丝数 ${storeInfo?.fans_qty_val}"

                    val tvSearchView = findViewById<TextView>(R.id.tv_search_view)
                    // Shows the hot search text when present, otherwise the default prompt.
                    tvSearchView.text = if (storeInfo?.hot_search_list == null) "搜索本店商品" else storeInfo?.hot_search_list


                    ImageHelper.with(activity)
                            .load(response.background_image, R.color.le_base_background)
                            .centerCrop(false)
                            .into(iv_image_bg)

                    ImageHelper.with(activity)
                            .load(response.icon_image, R.drawable.seat_goods231x231)
                            .into(iv_shop_cover)


                    // The home pager is built only after storeInfo is set, so every fixed home tab
                    // receives it.
                    initViewPager(storeInfo, 0)

                } else {
                    dialogHUB.showNotErrorView {
                        requestShopInfo()
                    }
                }
            }
        })
    }


    /**
     * Handles the two bus events registered in onCreate. Both return early unless a chat is open,
     * either the view mode from IMManager or a multi-merchant presenter.
     */
    override fun onBusEvent(event: String?, message: Any?) {
        if (ProductSearchActivity.RESULT_SELECT_PRODUCT == event) {
            if (mUDeskViewMode == null && mutiManager?.presenter == null) {
                return
            }
            if (message != null) {
                // The product event carries an array read as title, sku, price and image URL at
                // indexes 0 to 3.
                val paramsArray: Array<Any?> = message as Array<Any?>
                if (paramsArray.isNotEmpty()) {
                    val mSendGoodsVo = SendGoodsVo()
                    mSendGoodsVo.goodsTitle = paramsArray[0] as String?
                    mSendGoodsVo.sku = paramsArray[1] as String?
                    mSendGoodsVo.goodsPrice = paramsArray[2] as String?
                    mSendGoodsVo.img_url = paramsArray[3] as String?
                    mUDeskViewMode?.sendProductMessage(mImManager!!.createProduct(sendGoodsVo = mSendGoodsVo))
                    mutiManager?.setSendProductOrOrder(MultiManager.createSendProduct(sendGoodsVo = mSendGoodsVo))
                }
            }
        } else if ("intent_order" == event) {
            if (mUDeskViewMode == null && mutiManager?.presenter == null) {
                return
            }
            if (message != null) {

                val orderItemVo = message as OrderDefaultItemVo

                val submitTimeStr = orderItemVo.submit_time
                // submit_time is formatted as yyyy-MM-dd when it parses as a long; otherwise it is
                // shown as received.
                val submitTimeBool = NumberUtil.isValidLong(submitTimeStr)
                val submitTimeStrL = orderItemVo.submit_time
                var dateString: String? = null
                if (submitTimeBool) {
                    dateString = DateUtils.getDateString(submitTimeStrL.toLong(), "yyyy-MM-dd")
                } else {
                    dateString = submitTimeStrL
                }

                // trimIndent drops the blank first and last lines and the shared leading spaces.
                // That leaves three lines: order id, submit date and order total.
                val tradeStatus = ("\n                订单号：${orderItemVo.order_id}\n" +
                        "                下单时间：${dateString}\n" +
                        "                订单金额：${orderItemVo.orders_total_fee}\n" +
                        "                ").trimIndent()

                // The order is sent as text to the view mode chat, and in their own formats
                // through IMManager and MultiManager; each call is skipped when its target is
                // null.
                mUDeskViewMode?.sendTxtMessage(tradeStatus)
                mImManager?.sendCustomerOrder(orderInfoVo = orderItemVo)
                mutiManager?.setSendProductOrOrder(MultiManager.createSendOrder(order = orderItemVo))
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            //返回键
            R.id.iv_back_btn -> finish()

            //搜索框
            R.id.tv_search_view -> {


                // Logs the search tap before opening search, using the store name once it has
                // loaded.
                val searchClickInfo = JSONObject()
                searchClickInfo.put("moduleName", "搜索")
                searchClickInfo.put("modulePosition", 1)
                searchClickInfo.put("clickContent", "")
                searchClickInfo.put("popshopName", storeInfo?.name)
                AppTrackUtils.popHomeClick(this, "popHomepage", searchClickInfo)
                // The search screen is opened with only the store id.
                if (storeInfo == null) {
                    val storeInfo = PopStoreInfoVo()
                    storeInfo.pop_store_id = popShopId
                    // Without loaded store info, the raw shop id is used; toIntOrNull passes null
                    // when it is not numeric.
                    SearchActivity.invokeActivity(this, PromotionInfoVo(), 3, 1, popShopId.toIntOrNull())
                } else {
                    SearchActivity.invokeActivity(this, PromotionInfoVo(), 3, 1, storeInfo?.pop_store_id?.toIntOrNull())
                }
            }

            //分享
            R.id.tv_share -> {
                val user = TokenOperation.getUser(context)
                val userImage = user?.avatar
                val userName = user?.nickname
                val staffId = user?.staff_id
                // The share link builds on the configured share URL with the shop id as
                // pop_store_id. staff_id is added only for a user whose staff id is present and
                // non-zero.
                var linkUrl = LeSettingInfo.setting.wx_share_url + "?operation_type=share_pop&page_source=/pages/shopPOP/main&pop_store_id=$popShopId&utm_source=pelvavik_app"
                if (staffId != null && staffId != 0) {
                    linkUrl = linkUrl + "&staff_id=" + staffId
                }
                // Title, text, image and web link come from shareInfo, which stays null until the
                // shop info reply arrives, so a tap before then passes null fields.
                val infoVo = InfoVo(
                        imageUrl = shareInfo?.share_image,
                        title = shareInfo?.share_title,
                        content = shareInfo?.share_content,
                        productSku = "",
                        userImage = userImage, userName = userName,
                        wxLinkUrl = linkUrl,
                        linkUrl = shareInfo?.share_link)
                ShareUtils.showShareDialog(supportFragmentManager, infoVo, "FROM_TYPE_STORE", null)
            }

            //门店详情
            R.id.iv_shop_cover, R.id.tv_shop_name -> {
                // Opens the detail screen with whatever storeInfo and shareInfo are loaded; both
                // may still be null.
                val intent = Intent(this, PopStoreDetailActivity::class.java)
                intent.putExtra(INTENT_STORE_INFO, storeInfo)
                intent.putExtra("INTENT_SHARE_INFO", shareInfo)
                pushActivity(intent)
            }


            R.id.fl_attention_layout -> {
                if (TokenOperation.isLogin(this)) {
                    // The tag set in setAttentionStyle holds the current follow status. A missing
                    // tag counts as 0, and a non-numeric one gives null. The tracking call runs
                    // only for status 1; then the current status is sent to requestAttention,
                    // which toggles it.
                    val tag = findViewById<TextView>(R.id.tv_attention).tag
                    val type: Int? = if (tag == null) 0 else tag.toString().toIntOrNull()
                    if (type != null && type == 1) {
                        AppTrackUtils.trackPopAttention(activity, popShopId, storeInfo?.name)
                    }
                    requestAttention(type)
                } else {
                    // A user who is not logged in goes to the login screen instead, and nothing is
                    // sent.
                    val intent = Intent(this, LoginActivity::class.java)
                    startActivity(intent)
                }

            }
        }
    }

    /**
     * Styles the follow button from status. 1 gets the white background and the followed text; 0
     * and any other value get the default background and the follow text, and the gift text
     * appears only when status is 0 and haveGift is true. The star icon shows only for status 0
     * with haveGift exactly false, so a null gift flag shows no icon. The status is stored as the
     * text view's tag for onClick to read.
     */
    private fun setAttentionStyle(status: Int?, haveGift: Boolean?) {
        val fl_attention_layout = findViewById<FrameLayout>(R.id.fl_attention_layout)
        fl_attention_layout?.let {
            when (status) {
                0 -> it.setBackgroundResource(R.drawable.selector_btn_circular_solid_default)
                1 -> it.setBackgroundResource(R.drawable.shape_public_button_white)
                else -> it.setBackgroundResource(R.drawable.selector_btn_circular_solid_default)
            }
        }

        val tv_attention = findViewById<TextView>(R.id.tv_attention)
        tv_attention?.let {
            //0：未关注，1：已关注
            it.tag = status
            when (status) {
                0 -> {
                    it.text = if (haveGift != null && haveGift == true) "关注有礼" else "关注"
                }
                1 -> {
                    it.text = "已关注"
                }
                else -> {
                    it.text = "关注"
                }
            }

            var animationDrawable = if (status == 0 && haveGift == false) {
                it.resources.getDrawable(R.drawable.pop_gz_icon_star)
            } else {
                null
            }

            it.setCompoundDrawablesRelativeWithIntrinsicBounds(animationDrawable, null, null, null)
        }
    }


    /**
     * Sends the current follow status to the server, and on success flips it locally: 0 becomes 1,
     * while 1 or null becomes 0. The new style is drawn with haveGift false, so after unfollowing
     * the star icon shows instead of the gift text.
     */
    private fun requestAttention(status: Int?) {
//        status 门店状态，0：未关注，1：已关注
        val options = RequestOptions()
        options.requestType = "post"
        val request = AttentionRequest(status, popShopId)
        LeHttpHelper(this, options).post(UrlProvider.getB2cUrl("user/popShopFwi"), request, AttentionResponse::class.java, object : RequestListener() {
            override fun onHttpRequestBegin(url: String) {
                super.onHttpRequestBegin(url)
                dialogHUB.showTransparentProgress()
            }

            override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                super.onHttpRequestComplete(url, httpContext)
                dialogHUB.dismiss()
                if (httpContext.code == LeConstant.CODE.CODE_OK) {
                    // Broadcasts the change on the bus with no payload, before the local button
                    // update.
                    BusManager.getDefault().postEvent("EVENT_REFRESH_ATTENTION", null)
                    val response = httpContext.responseObject as AttentionResponse
                    var attentionBtnStatus = if (status != null && status == 0) 1 else 0
                    tv_attention.tag = attentionBtnStatus
                    setAttentionStyle(attentionBtnStatus, false)

                    // When the reply carries a coupon value, a dialog shows it; otherwise the
                    // server message is toasted.
                    if (!TextUtils.isEmpty(response?.coupon_val)) {
                        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_pop_attention, null, false)
                        val dialog = DialogUtil.getDialog(activity, view, DialogUtil.DialogGravity.CENTER)
                        var spannableString: SpannableString? = null
                        val couponType = response.coupon_value_type
                        // Type 1 shows a currency sign at 30dip before the value at 60dip; for
                        // example, value 10 gives a 3-character string with spans 0..1 and 1..3.
                        // Other types show the value at 60dip followed by one trailing character
                        // at 30dip; for example, 8 gives spans 0..1 and 1..2.
                        if (couponType != null && couponType == 1) {
                            spannableString = SpannableString("￥" + response?.coupon_val)
                            spannableString.setSpan(AbsoluteSizeSpan(30, true), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                            spannableString.setSpan(AbsoluteSizeSpan(60, true), 1, spannableString.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                        } else {
                            spannableString = SpannableString((response?.coupon_val + "折"))
                            spannableString.setSpan(AbsoluteSizeSpan(60, true), 0, spannableString.length - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                            spannableString.setSpan(AbsoluteSizeSpan(30, true), spannableString.length - 1, spannableString.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

                        }

                        view.findViewById<TextView>(R.id.tv_coupon_value).text = spannableString
                        // The use button opens a promotion search for the coupon's bill id (0 when
                        // absent), marked as a shop promotion. It leaves the dialog open.
                        view.findViewById<ImageView>(R.id.iv_use).setOnClickListener {
                            val infoVo = PromotionInfoVo()
                            infoVo.promotion_id = response.bill_id ?: 0
                            infoVo.native_is_pop = true
                            OldSearchActivity.invokeActivity(context, infoVo)
                        }
                        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
                            dialog.dismiss()
                        }
                        view.findViewById<TextView>(R.id.tv_continue).setOnClickListener {
                            dialog.dismiss()
                        }
                        dialog.show()
                    } else {
                        ToastUtils.showMessage(activity, httpContext.message ?: "")
                    }

                }
            }
        })
    }


    private fun setRightButton() {
        // The new message flag is read once here. Later message changes do not update the icon or
        // the negated value passed to the web view service on click.
        val hasNewMessage = MessageOperation.hasNewMessage(context)
        val res = if (hasNewMessage == true) R.drawable.navbar_pop_more_n else R.drawable.navbar_pop_more
        iv_right_button.setImageResource(res)
        iv_right_button.setOnClickListener {
            val service = BaseService.get(WebViewService::class.java)!!
            service.service.onMenuClicked(!hasNewMessage, iv_right_button)
        }
    }

    /**
     * Loads page settings for the shop. Whatever the outcome, it then starts the shop info request
     * and builds the bottom tabs, so both run after popSettingResponse has its final value.
     */
    private fun getPopHomeSetting() {
        val helper = LeHttpHelper(this)
        val request = PopStoreSettingRequest()
        if (!TextUtils.isEmpty(popShopId)) {
            // business_id is left unset when there is no shop id.
            request.business_id = popShopId.toInt()
        }
        request.topic_type = 4
        val url = UrlProvider.getB2cUrl("topic/getPopShopHomePage/")
        helper.post(url, request, PopStoreSettingResponse::class.java, object : RequestListener() {
            override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                super.onHttpRequestComplete(url, httpContext)
                //如果不是OK 的 就是用默认的Page
                if (httpContext.code == LeConstant.CODE.CODE_OK) {
                    popSettingResponse = httpContext.responseObject as PopStoreSettingResponse
                }

                requestShopInfo()

                initBottomTab()
            }
        })
    }

    //初始化底部按钮
    private fun initBottomTab() {
        // Inflates the base menu, then may add chat items from bot_list. initialSize tracks the
        // next free slot. Each bot_list entry named as the chat tab inflates the chat menu and
        // retitles the item at that slot, as long as its index plus the current size stays under
        // the view's item limit. For example, with three base items and a limit of five, entry 0
        // fits (0 + 3 < 5) and fills slot 3.
        val tabLayout = this.findViewById<BottomNavigationViewEx>(R.id.pager_bottom_tab)
        tabLayout.inflateMenu(R.menu.bottom_tab_menu)
        //起始菜单Item
        var initialSize = tabLayout.menu.size()
        //初始化客服数据
        popSettingResponse?.let {
            it.bot_list?.forEachIndexed { index, any ->
                val obj = (any as PopStoreSettingResponse.NavigationVo)
                if (index + initialSize < tabLayout.maxItemCount) {
                    when (obj.navigation_name) {
                        "客服" -> {
                            tabLayout.inflateMenu(R.menu.bottom_tab_chat_menu)
                            val menuView = tabLayout.menu.getItem(initialSize)
                            menuView.title = obj.navigation_name
                            initialSize++
                        }
                    }
                }
            }
        }

        // A null tint list keeps the icons' own colours.
        tabLayout.itemIconTintList = null
        tabLayout.setTextSize(10f)
        tabLayout.setIconSize(26f, 26f)
        tabLayout.enableAnimation(false)
        tabLayout.enableShiftingMode(false)
        tabLayout.enableItemShiftingMode(false)
        // Tabs are matched by title text, so the menu titles must equal these labels. Each tap
        // logs a tracking event with a 1-based pitPosition and reports the item as selected.
        tabLayout.setOnNavigationItemSelectedListener { item ->
            val jsonObject = JSONObject()
            jsonObject.put("moduleName", "底部导航")
            jsonObject.put("modulePosition", 4)
            jsonObject.put("popshopName", storeInfo?.name)

            when (item.title) {
                "首页" -> {

                    // The first three tabs each rebuild the pager through commitAllowingStateLoss
                    // with indexes 0, 1 and 2.
                    commitAllowingStateLoss(0)

                    jsonObject.put("pitPosition", 1)
                    jsonObject.put("clickContent", "首页")
                }
                "商品" -> {

                    commitAllowingStateLoss(1)

                    jsonObject.put("pitPosition", 2)
                    jsonObject.put("clickContent", "商品")
                }

                "分类" -> {

                    commitAllowingStateLoss(2)

                    jsonObject.put("pitPosition", 3)
                    jsonObject.put("clickContent", "分类")
                }

                "客服" -> {
                    //是否登录
                    if (!TokenOperation.isLogin(this)) {
                        // Chat requires login; without it the login screen opens.
                        pushActivity(LoginActivity::class.java)
                    } else {
                        //商户客服处理
                        if (mutiManager == null) {
                            // The first tap builds the multi-merchant manager for this shop. Chat
                            // is entered from its init callback on success; on failure the manager
                            // is cleared, so the next tap builds it again.
                            mutiManager = MultiManager.IMUdeskMultiBuilder(context)
                                    .setMerchantId(popShopId)
                                    .setIconList(MultiManager.getDefaultIcon())
                                    .setInitCallback { isSuccess ->
                                        if (isSuccess) {
                                            mutiManager!!.entryChat(iEntryChatCallback)
                                        } else {
                                            ToastUtils.showMessage(context, "初始化失败请求重试")
                                            mutiManager = null
                                        }
                                    }.build()
                        } else {
                            // Later taps reuse the existing manager and enter chat directly.
                            mutiManager!!.entryChat(iEntryChatCallback)
                        }
                    }

                    jsonObject.put("pitPosition", 4)
                    jsonObject.put("clickContent", "客服")
                }
            }
            AppTrackUtils.popHomeClick(context, "popHomepage", jsonObject)
            return@setOnNavigationItemSelectedListener true
        }
    }


    /**
     * Maps a bottom tab index to a pager rebuild. 0 rebuilds the home pager with the current
     * storeInfo; any other index rebuilds a goods pager without it. No fragment transaction is
     * committed here.
     */
    private fun commitAllowingStateLoss(position: Int) {
        if (position != 0) {
            initViewPager(null, position)
        } else {
            initViewPager(storeInfo, 0)
        }
    }

    private fun doInitFloatDragLayout() {
        view_attach_button.customIsDrag = false
        val layoutParams = view_attach_button.layoutParams
        if (layoutParams is RelativeLayout.LayoutParams) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            view_attach_button.layoutParams = layoutParams
        }
        view_attach_button.setOnClickListener {
            val jsonObject = JSONObject()
            jsonObject.put("moduleName", "悬浮广告")
            jsonObject.put("modulePosition", 5)
            jsonObject.put("pitPosition", 1)
            val data = popSettingResponse?.net_monitor?.url
            jsonObject.put("clickContent", data)
            jsonObject.put("popshopName", storeInfo?.name)

            if (!TextUtils.isEmpty(data)) {
                WebViewActivity.pushBusUrl(context, data)
            }
        }


        val image = popSettingResponse?.net_monitor?.image
        if (!TextUtils.isEmpty(image)) {
            val rootView = LayoutInflater.from(context).inflate(R.layout.view_attach_button_layout, null)
            ImageHelper.with(context)
                    .load(image, R.drawable.seat_adv288x231)
                    .autoIntoImage(rootView.findViewById<ImageView>(R.id.iv_attach_view))

            rootView.findViewById<View>(com.vector.update_app_kotlin.R.id.iv_close).setOnClickListener {
                view_attach_button.visibility = View.GONE
            }
            view_attach_button.addView(rootView)
        }
    }

    /**
     * Entry callback passed to MultiManager.entryChat. Only a reported value of 2 opens a chat
     * through UdeskSDKManager, using the IMManager builder and the logged-in user id; other values
     * do nothing.
     */
    private val iEntryChatCallback = IEntryChatCallback {
        when (it) {
            2 -> {
                val builder = mImManager!!.makeBuilder()
                UdeskSDKManager.getInstance().entryChat(getContext(), builder.build(), TokenOperation.getUserId(context))
            }
        }
    }


    /**
     * Pager adapter over a fixed fragment list. getItemPosition returns POSITION_NONE, so on a
     * data change notification the pager drops and recreates every page. setData must run before
     * the adapter is attached, because getCount and getItem dereference the list.
     */
    class PopHomePagerAdapter : FragmentStatePagerAdapter {
        private var lists: List<Fragment>? = null
        private var titles: List<CharSequence>? = null

        constructor(fm: FragmentManager) : super(fm)

        override fun getCount(): Int {
            return lists!!.size
        }

        override fun getItem(position: Int): Fragment {
            return lists!![position]
        }

        /**
         * Needs titles stored by the two-argument setData.
         */
        override fun getPageTitle(position: Int): CharSequence {
            return titles!![position]
        }

        fun setData(lists: List<Fragment>) {
            this.lists = lists
        }

        fun setData(lists: List<Fragment>, titles: List<CharSequence>) {
            this.lists = lists
            this.titles = titles
        }

        override fun getItemPosition(`object`: Any): Int {
            return PagerAdapter.POSITION_NONE
        }
    }


}
