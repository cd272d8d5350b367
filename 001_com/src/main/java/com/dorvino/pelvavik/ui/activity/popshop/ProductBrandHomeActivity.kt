/*
 * Shows a brand house's storefront: a header with the brand name and cover image, a bottom
 * radio-tab bar that swaps fragments into tab_container, and back, search and share actions. The
 * brand data comes in one of two ways. It is a parcelled BrandHouseVo under INTENT_BRAND_HOUSE_VO,
 * or, when a non-empty "brandId" string extra is present, it is fetched by a POST request. Both
 * paths fill the header, load BrandHomeFragment as the root fragment and only then attach the tab
 * listener, so every tab reads the brandHouseVo set before it. currentCheckedId remembers the last
 * content tab so the customer-service tab can restore that selection.
 */
package com.dorvino.pelvavik.ui.activity.popshop

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import cn.udesk.UdeskSDKManager

import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.operation.SignMoneyOperation
import com.dorvino.pelvavik.model.request.BrandInfoRequest
import com.dorvino.pelvavik.ui.activity.product.IMManager
import com.dorvino.pelvavik.ui.activity.search.SearchActivity
import com.dorvino.pelvavik.ui.activity.user.LoginActivity
import com.dorvino.pelvavik.ui.frame.InfoVo
import com.dalsaza.libs.core.comm.utils.NavigationUtil
import com.dalsaza.libs.core.comm.utils.ViewUtil
import com.dalsaza.libs.core.net.http.HttpContext
import com.dalsaza.libs.core.net.http.RequestListener
import com.dalsaza.libs.core.net.http.RequestOptions
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.comm.network.LeHttpHelper
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation
import com.pelvavik.library.le_library.comm.utils.ShareUtils
import com.pelvavik.library.le_library.comm.view.rclayout.RCImageView
import com.pelvavik.library.le_library.config.LeConstant
import com.pelvavik.library.le_library.config.LeSettingInfo
import com.pelvavik.library.le_library.config.UrlProvider
import com.pelvavik.library.le_library.model.BrandHouseVo
import com.pelvavik.library.le_library.ui.BaseActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class ProductBrandHomeActivity : BaseActivity(), View.OnClickListener {
    /**
     * Last content tab chosen (home, category or product). It starts at home to match the fragment
     * loaded first, and is read when the customer-service tab is tapped.
     */
    private var currentCheckedId: Int = R.id.rb_home
    /**
     * Brand data shared by the header, each tab fragment, search and share. It is null until it is
     * read from the intent or returned by the request.
     */
    private var brandHouseVo: BrandHouseVo? = null

    companion object {
        /**
         * 店铺VO
         * BrandHouseVo
         */
        const val INTENT_BRAND_HOUSE_VO = "INTENT_BRAND_HOUSE_VO"

        /**
         * Passes the brand only as a parcel and sets no "brandId" extra, so onCreate always takes
         * the parcel path for screens opened this way.
         */
        fun invokeActivity(context: Context?, brandHouseVo: BrandHouseVo?) {
            var intent = Intent(context, ProductBrandHomeActivity::class.java)
            intent.putExtra(INTENT_BRAND_HOUSE_VO, brandHouseVo)
            NavigationUtil.navigationTo(context, intent)
        }
    }

    override fun onLayoutInflate(): Int {
        return R.layout.activity_product_brand_home
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setFitSystemBar(true)
        super.onCreate(savedInstanceState)
        initTitleLayout()
        navigationController.hideNavigationLine(true)
        navigationController.hideNavigation(true)
        findViewById<ImageView>(R.id.iv_back_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_search_view).setOnClickListener(this)
        findViewById<ImageView>(R.id.tv_share).setOnClickListener(this)

        // A non-empty "brandId" wins over any parcelled VO and switches the screen to loading from
        // the network.
        val brandId = intent?.getStringExtra("brandId")
        SignMoneyOperation.look2Money(getContext()) {
            // The lambda hands SignMoneyOperation the layout_pop container rather than the view
            // being passed directly.
            findViewById<ViewGroup>(R.id.layout_pop)
        }
        if (TextUtils.isEmpty(brandId)) { // 传入了 vo对象
            // If the extra is missing, brandHouseVo stays null and the safe calls below pass a
            // null name, image and VO on.
            brandHouseVo = intent?.getParcelableExtra(INTENT_BRAND_HOUSE_VO)

            findViewById<TextView>(R.id.tv_shop_name).text = brandHouseVo?.brand_house_name
            ImageHelper.with(this)
                .load(brandHouseVo?.brand_house_image, R.drawable.seat_goods231x231)
                .into(findViewById<RCImageView>(R.id.iv_shop_cover))
            val homeFragment = BrandHomeFragment()
            homeFragment.setBrandHouseVo(brandHouseVo)
            // Becomes the root of tab_container; later tab switches call replaceFragment over it.
            loadRootFragment(R.id.tab_container, homeFragment)
            // Attached only after brandHouseVo and the root fragment are in place, so the first
            // tap already has brand data.
            initBottomTab()
        } else {
            requestBrandInfo(brandId)
        }
    }

    /**
     * Each content tab builds a new fragment from the current brandHouseVo on every tap, so
     * nothing is cached between switches. The customer tab does not change the content: it puts
     * the selection back on currentCheckedId, then opens chat or login.
     */
    private fun initBottomTab() {
        val viewBottomTab = findViewById<RadioGroup>(R.id.view_bottom_tab)
        viewBottomTab.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkId: Int) {
                when (checkId) {
                    R.id.rb_home -> {
                        currentCheckedId = checkId
                        val brandHomeFragment = BrandHomeFragment()
                        brandHomeFragment.setBrandHouseVo(brandHouseVo)
                        replaceFragment(brandHomeFragment, false)
                    }
                    R.id.rb_category -> {
                        currentCheckedId = checkId
                        val fragment = BrandCategoryFragment()
                        fragment.setBrandHouseVo(brandHouseVo)
                        replaceFragment(fragment, false)
                    }
                    R.id.rb_product -> {
                        currentCheckedId = checkId
                        val fragment = BrandHomeChildFragment()
                        fragment.brandList = brandHouseVo?.brand_list
                        // The product tab gets the brand list directly, plus an empty shop id and
                        // type 3 in its arguments.
                        val bundle = Bundle()
                        bundle.putString("INTENT_POP_SHOP_ID", "")
                        bundle.putInt("ARGUMENT_INTENT_TYPE", 3)
                        fragment.arguments = bundle
                        replaceFragment(fragment, false)
                    }
                    R.id.rb_customer -> {
                        // Checking the previous button inside the RadioGroup unchecks rb_customer,
                        // so the customer tab never stays selected. Checking that button also
                        // fires this listener again for that tab, which rebuilds its fragment.
                        when(currentCheckedId) {
                            R.id.rb_home -> {
                                findViewById<RadioButton>(R.id.rb_home).isChecked = true
                                findViewById<RadioButton>(R.id.rb_product).isChecked = false
                                findViewById<RadioButton>(R.id.rb_category).isChecked = false
                            }
                            R.id.rb_product -> {
                                findViewById<RadioButton>(R.id.rb_home).isChecked = false
                                findViewById<RadioButton>(R.id.rb_product).isChecked = true
                                findViewById<RadioButton>(R.id.rb_category).isChecked = false
                            }
                            R.id.rb_category -> {
                                findViewById<RadioButton>(R.id.rb_home).isChecked = false
                                findViewById<RadioButton>(R.id.rb_product).isChecked = false
                                findViewById<RadioButton>(R.id.rb_category).isChecked = true
                            }
                        }
                        // Logged-in users enter the chat SDK with a builder from IMManager and
                        // their user id; anyone else is sent to LoginActivity.
                        if (TokenOperation.isLogin(this@ProductBrandHomeActivity)) {

                            val builder = IMManager(this@ProductBrandHomeActivity).makeBuilder()
                            UdeskSDKManager.getInstance().entryChat(applicationContext, builder.build(), TokenOperation.getUserId(this@ProductBrandHomeActivity))
                        } else {
                            pushActivity(LoginActivity::class.java)
                        }
                    }
                }
            }
        })
    }

    /**
     * Sets the title row's top margin to the status bar height plus 10dp so it clears the bar. The
     * cast assumes ll_title_layout sits in a RelativeLayout.
     */
    private fun initTitleLayout() {
        val dip10 = ViewUtil.dip2px(this, 10f)
        val layoutParams = findViewById<LinearLayout>(R.id.ll_title_layout).layoutParams as RelativeLayout.LayoutParams
        layoutParams.setMargins(0, getStateBarHeight() + dip10, 0, 0)
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back_btn -> {
                finish()
            }
            R.id.tv_search_view -> {
                // Search opens only when there is a brand list. Brand codes that are null are
                // skipped, so the list given to SearchActivity can be shorter than brand_list.
                if (brandHouseVo != null && brandHouseVo?.brand_list != null) {
                    val brandIdList = arrayListOf<String>()
                    brandHouseVo?.brand_list?.forEach { it.brand_code?.apply { brandIdList.add(this) } }
                    SearchActivity.invokeActivity(this, brandIdList)
                }
            }
            R.id.tv_share -> {
                val user = TokenOperation.getUser(context)
                val avatar = user?.avatar
                val nickname = user?.nickname
                val storeId = user?.staff_id
                // The share link is wx_share_url with the brand id as brand_id. For example,
                // staff_id 12 gives "...&brand_id=<id>&staff_id=12", and a staff_id of 0 adds no
                // staff_id parameter.
                var share = LeSettingInfo.INSTANCE.setting.wx_share_url + "?page_source=/pages/shopSelf/main&brand_id=" + this.brandHouseVo?.id
                if (storeId != 0) {
                    share += "&staff_id=$storeId"
                }
                // Fills the share info with the brand's image and name, the user's avatar and
                // nickname, the link built above and the staff id as text. The other slots are
                // empty strings.
                val infoVo = InfoVo(
                    this.brandHouseVo?.brand_house_image,
                    this.brandHouseVo?.brand_house_name,
                    "",
                    "",
                    avatar,
                    nickname,
                    share,
                    "",
                    storeId.toString()
                )
                ShareUtils.showShareDialog(supportFragmentManager, infoVo, "FROM_TYPE_STORE", null)
            }
        }
        // Runs after every click, whichever branch handled it.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * A null or non-numeric brandId becomes id 0 through toIntOrNull. A progress dialog shows
     * while the request runs. On CODE_OK, the same header, root fragment and tab setup as the
     * parcel path in onCreate runs.
     */
    private fun requestBrandInfo(brandId: String?) {
        val infoRequest = BrandInfoRequest()
        val id = brandId?.toIntOrNull() ?: 0
        infoRequest.id = id
        val requestOptions = RequestOptions()
        requestOptions.setRequestType("post")
        val helper = LeHttpHelper(this@ProductBrandHomeActivity, requestOptions)
        helper.post(UrlProvider.getB2cUrl("topic/getBrandHouseInfoByBrandHouseId"), infoRequest, BrandHouseVo::class.java, object : RequestListener() {
            override fun onHttpRequestBegin(url: String) {
                super.onHttpRequestBegin(url)
                getDialogHUB().showProgress()
            }

            override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                super.onHttpRequestComplete(url, httpContext)
                getDialogHUB().dismiss()
                // Stored before the code is checked, so brandHouseVo is replaced by whatever the
                // response holds even when the request fails.
                brandHouseVo = httpContext.responseObject as BrandHouseVo?
                if (httpContext.code == LeConstant.CODE.CODE_OK) {
                    findViewById<TextView>(R.id.tv_shop_name).text = brandHouseVo?.brand_house_name
                    ImageHelper.with(getActivity())
                        .load(brandHouseVo?.brand_house_image, R.drawable.seat_goods231x231)
                        .into(findViewById<RCImageView>(R.id.iv_shop_cover))
                    val homeFragment = BrandHomeFragment()
                    homeFragment.setBrandHouseVo(brandHouseVo)
                    loadRootFragment(R.id.tab_container, homeFragment)
                    initBottomTab()
                } else {
                    // The error view's retry calls this method again with the same brandId and
                    // goes through the same progress and result handling.
                    getDialogHUB().showNotErrorView { requestBrandInfo(brandId) }
                }
            }
        })
    }
}
