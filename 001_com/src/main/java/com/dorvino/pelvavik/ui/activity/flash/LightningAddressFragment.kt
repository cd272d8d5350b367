/*
 * Shows the user's saved delivery addresses for the flash shop, with a location header, city
 * picker and add-address controls. onLazyCreate sets everything up in order: it registers for bus
 * events, reads the cached city, styles the header by the "FROM" argument, starts reverse
 * geocoding, builds the list, then either loads addresses or shows a login prompt. The geocoded
 * point is kept in currentPoiInfo and shared by the retry-text click and the login-success
 * handler, which fetches a shop id before reloading the list. Bus events, activity results and
 * clicks all lead back to requestAddressList or startLocation.
 */
package com.dorvino.pelvavik.ui.activity.flash

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewFlipper
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.helper.PoiHelper
import com.dorvino.pelvavik.comm.operation.AddressOperation
import com.dorvino.pelvavik.comm.operation.FlashOperation
import com.dorvino.pelvavik.model.response.GetAddressListResponse
import com.dorvino.pelvavik.ui.activity.address.AddressNewActivity
import com.dorvino.pelvavik.ui.activity.homepage.CitySelectActivity
import com.dorvino.pelvavik.ui.activity.product.AddressFlashSelectorActivity
import com.dorvino.pelvavik.ui.activity.user.LoginActivity
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.dalsaza.libs.core.comm.bus.BusEventObserver
import com.dalsaza.libs.core.comm.bus.BusManager
import com.dalsaza.libs.core.comm.permission.PermissionManager
import com.dalsaza.libs.core.comm.utils.DialogBuilder
import com.dalsaza.libs.core.comm.utils.NavigationUtil
import com.dalsaza.libs.core.comm.utils.ViewUtil
import com.dalsaza.libs.core.comm.view.ViewHelper
import com.dalsaza.libs.core.net.http.HttpContext
import com.dalsaza.libs.core.net.http.RequestListener
import com.pelvavik.library.le_library.comm.helper.CitiesHelper
import com.pelvavik.library.le_library.comm.helper.LocationHelper
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation
import com.pelvavik.library.le_library.config.Constant
import com.pelvavik.library.le_library.model.AddressVo
import com.pelvavik.library.le_library.model.LocationCityInfo
import com.pelvavik.library.le_library.model.LocationVo
import com.pelvavik.library.le_library.model.response.LightingHomePageResponse
import com.pelvavik.library.le_library.ui.BaseActivity
import com.pelvavik.library.le_library.ui.BaseFragment
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import java.util.Arrays

/**
 * Acts as its own bus observer and click listener, so onBusEvent and onClick dispatch on the event
 * name or view id.
 */
class LightningAddressFragment : BaseFragment() , BusEventObserver, View.OnClickListener {
    companion object {
        /**
         * The arguments key read by initFrom and the select handler; a missing key or any other
         * value matches neither mode, so no mode styling is applied and selecting an address does
         * not finish the activity.
         */
        const val ARGUMENT_KEY = "FROM"
        const val FROM_ARGUMENT_NONE_ADDRESS = "FROM_ARGUMENT_NONE_ADDRESS"
        const val FROM_ARGUMENT_SELECT_ADDRESS = "FROM_ARGUMENT_SELECT_ADDRESS"
    }
    /**
     * Assigned in onLazyCreate before initFrom runs, because initFrom restyles it; reading it
     * earlier throws for an uninitialised lateinit.
     */
    private lateinit var locationCity: TextView
    private lateinit var geoCoder: GeocodeSearch
    /**
     * First non-null POI from the latest reverse geocode, or null when there was no result or it
     * failed; read by the retry-text click and the login-success request.
     */
    private var currentPoiInfo: PoiItem? = null
    /**
     * Created in initListView, which onLazyCreate calls before requestAddressList, so the response
     * callback can call resetData on it.
     */
    private lateinit var mAdapter: LightningAddressAdapter
    override fun onLayoutInflate(): Int = R.layout.fragment_flash_address

    private fun initListView() {
        val view = findViewById<ListView>(R.id.recyclerView_address)

        // Inflated with attachToRoot false because addFooterView attaches it; the footer is added
        // before the adapter is set.
        val footerView = LayoutInflater.from(activity).inflate(R.layout.layout_add_address_button, view, false)
        view.addFooterView(footerView)

        mAdapter = LightningAddressAdapter(requireActivity())
        mAdapter.setOnSelectAddressListener(object : LightningAddressAdapter.OnSelectAddressListener {
            override fun onSelected(item: AddressVo) {
                // The chosen address is posted on the bus for every origin; only the
                // select-address origin also saves the shop id and closes the screen.
                BusManager.getDefault().postEvent("EVENT_SELECT_FLASH_ADDRESS",item)
                // A missing or non-string argument becomes "", which never equals the select mode,
                // so the screen stays open.
                val from = arguments?.get(LightningAddressFragment.ARGUMENT_KEY) as? String ?:""
                if(LightningAddressFragment.FROM_ARGUMENT_SELECT_ADDRESS ==from){
                   val lightningInfo = item.lightning_info
                    lightningInfo?.let {
                        // "-1" is the value stored after login when no shop id came back, so it is
                        // never copied from an address over the current shop id.
                        if(!TextUtils.isEmpty(it.shop_id) && it.shop_id !="-1"){
                            FlashOperation.saveFlashShopId(activity,it.shop_id)
                        }
                    }
                  activity?.finish()
                }
            }
        })
        view.adapter = mAdapter
    }
    /**
     * true makes the retry button re-run location; false makes it request the two location
     * permissions instead.
     */
    private fun checkLocationPermission(isOpen: Boolean) {
        if (isOpen) {
            requireView().findViewById<Button>(R.id.btn_retry).text = "重新定位"
            requireView().findViewById<Button>(R.id.btn_retry).setOnClickListener {
                // Registers before the delayed update is triggered, so a location-changed event
                // posted by the update reaches onBusEvent, which unregisters again and starts the
                // geocode.
                BusManager.getDefault().register("EVENT_LOCATION_CHANGED", this)
                requireView().findViewById<TextView>(R.id.textview_retry).text = "定位中..."
                (activity as BaseActivity).mainHandler.postDelayed({ LocationHelper.getInstance().updateLocation(activity) }, 300)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        } else {
            requireView().findViewById<Button>(R.id.btn_retry).text = "开启定位"
            requireView().findViewById<Button>(R.id.btn_retry).setOnClickListener {
                // The grant and deny callbacks change no UI here.
                XXPermissions.with(this@LightningAddressFragment) // 申请多个权限
                        .permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                        .request(object : OnPermissionCallback {
                            override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
                            }
                            override fun onDenied(permissions: MutableList<String>?, never: Boolean) {
                                super.onDenied(permissions, never)
                            }
                        })
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }
    /**
     * Restyles the header and location card for the two origins; the card's layout params are read
     * once, mutated by setMargins and assigned back at the end so the new margins take effect.
     */
    private fun initFrom() {

        val addressImageview: View = findViewById(R.id.imageView_address)
        addressImageview.setOnClickListener(this)

        val relativeLayoutLocationView:FrameLayout.LayoutParams =
            findViewById<RelativeLayout>(R.id.relativeLayout_location_view)
                .layoutParams as FrameLayout.LayoutParams
        // 10dp in pixels, used for the padding and margins of both modes.
        val dip2px = ViewUtil.dip2px(activity, 10f)
        val viewFlipper = findViewById<ViewFlipper>(R.id.view_flipper)


        // Compared with equals against the string constants, so a missing argument ("") matches
        // neither branch and only the unchanged params are reassigned.
        val from = arguments?.get(ARGUMENT_KEY) ?: ""
        if (FROM_ARGUMENT_NONE_ADDRESS == from) {
            requireView().findViewById<TextView>(R.id.textView_location_desc).text = "当前定位不在配送范围"
            val cutLine:View  =requireView().findViewById(R.id.view_cut_line)
            cutLine.visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.linearLayout_view_flipper).visibility =
                View.VISIBLE
            locationCity.setTextColor(resources.getColor(R.color.le_color_white))
            locationCity.setPadding(dip2px, 0, 0, 0)

            locationCity.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                resources.getDrawable(R.drawable.user_shopping_arrowdown01),
                null
            )
            addressImageview.setBackgroundResource(R.drawable.shape_circular_solid_ligth_white)

            // Requires the address image's parent to be a LinearLayout, or this cast throws.
            val imageViewAddressParams = addressImageview.layoutParams as LinearLayout.LayoutParams
            imageViewAddressParams.setMargins(0,0,dip2px,0)

            relativeLayoutLocationView.setMargins(dip2px,dip2px,dip2px,0)
            findViewById<RelativeLayout>(R.id.relativeLayout_location_view)
                .setBackgroundResource(R.drawable.shape_corners_solid_white_1)

            navigationController.setBackgroundResource(R.drawable.list_topbg_public)

            requireView().findViewById<LinearLayout>(R.id.linearLayout_search_view)
                .setBackgroundResource(R.drawable.list_topbg_public)


            requireView().findViewById<TextView>(R.id.textView_address_tip).visibility = View.GONE

            // Only the no-address mode fills and starts the tips flipper.
            initViewFlipper(viewFlipper)
        } else if (FROM_ARGUMENT_SELECT_ADDRESS == from) {
            val cutLine:View  =requireView().findViewById(R.id.view_cut_line)
            cutLine.visibility = View.VISIBLE
            requireView().findViewById<FrameLayout>(R.id.frameLayout_address_title).visibility =
                View.VISIBLE
            // Select mode hides the flipper and shows the title frame and cut line instead.
            viewFlipper.visibility = View.GONE
            requireView().findViewById<TextView>(R.id.textView_location_desc).text = "当前定位"

            requireView().findViewById<TextView>(R.id.textView_address_tip).visibility = View.VISIBLE

            requireView().findViewById<LinearLayout>(R.id.linearLayout_view_flipper).visibility =
                View.GONE

            locationCity.setTextColor(resources.getColor(R.color.le_color_text_primary))
            locationCity.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    resources.getDrawable(R.drawable.city_down),
                    null
            )
            addressImageview.setBackgroundResource(R.drawable.shape_circular_solid_ligth_gray_3)

            findViewById<RelativeLayout>(R.id.relativeLayout_location_view)
                    .setBackgroundResource(R.color.le_color_white)

            relativeLayoutLocationView.setMargins(0,0,0,0)

            requireView().findViewById<LinearLayout>(R.id.linearLayout_search_view)
                .setBackgroundResource(R.color.le_color_white)
        }
        findViewById<RelativeLayout>(R.id.relativeLayout_location_view).layoutParams =
            relativeLayoutLocationView
    }

    /**
     * Sets the retry button from the current permission state, then installs the geocode listener
     * before startLocation, so the async reply has somewhere to land.
     */
    private fun initLocation() {
        checkLocationPermission(
                XXPermissions.isGranted(activity,arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION))
        )
        geoCoder = GeocodeSearch(context)
        geoCoder.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
            override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
                if (result != null) {
                    // A null POI list or one holding only nulls is handled like a failed lookup.
                    val first = result.regeocodeAddress.pois?.firstOrNull { it != null }
                    if (first != null) {
                        currentPoiInfo = first
                        // The POI is stored even if the fragment is no longer attached; only the
                        // view update is skipped, since requireView throws when not added.
                        if (!isAdded) {
                            return
                        }
                        val retryView = requireView().findViewById<TextView>(R.id.textview_retry)
                        if (retryView != null) {
                            // Makes the location text clickable, so onClick can check the address
                            // for this POI.
                            retryView.setOnClickListener(this@LightningAddressFragment)
                            retryView.text = "当前位置: ${first.snippet}"
                        }
                        return
                    }
                }
                // The failure path clears the POI, so a later retry click does nothing and login
                // success sends an empty LocationVo.
                currentPoiInfo = null
                if (!isAdded) {
                    return
                }
                 requireView().findViewById<TextView>(R.id.textview_retry)?.text = "定位失败"
            }
            override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {
                TODO("Not yet implemented")
            }
        })
        startLocation()
    }
    /**
     * Fills the flipper from the "LIGHTING_TIPS" list: three tips give three full-size TextViews
     * cycled by startFlipping; an empty list hides the title frame and returns before flipping.
     */
    private fun initViewFlipper(viewFlipper: ViewFlipper) {
        viewFlipper.visibility = View.VISIBLE
        val strArray = arguments?.run {
            getStringArrayList("LIGHTING_TIPS")
        }
        if (strArray != null && strArray.isEmpty()) {
            requireView().findViewById<FrameLayout>(R.id.frameLayout_address_title).visibility = View.GONE
            return
        }
        // A null list runs the loop zero times but still starts flipping with no children.
        for (i in 0 until (strArray?.size ?: 0)) {
            var tv = TextView(activity)
            tv.layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT)
            tv.gravity = Gravity.CENTER_VERTICAL
            tv.setTextColor(resources.getColor(R.color.le_color_text_primary))
            // Text size is in dip, so it scales with screen density.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.48f)
            tv.text = strArray?.get(i) ?:""
            viewFlipper.addView(tv)
        }
        viewFlipper.startFlipping()
    }

    /**
     * The order below matters: locationCity must exist before initFrom, geoCoder before any
     * startLocation, and the adapter before the address request.
     */
    override fun onLazyCreate(view: View?) {
        super.onLazyCreate(view)

        // Both names are unregistered in onDestroy.
        BusManager.getDefault().register("EVENT_CHANGE_LOGIN", this)
        BusManager.getDefault().register("SUBMIT_ORDER_ADDRESS", this)

        // This listener is replaced when a geocode succeeds and cleared when a location-changed
        // event arrives.
        requireView().findViewById<TextView>(R.id.textview_retry).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.button_add_address).setOnClickListener(this)
        val currentCity =
            activity?.let { CitiesHelper.Instance.getCurrentCityFromCache(it) }
        locationCity = findViewById<TextView>(R.id.textview_select_city)
        locationCity.setOnClickListener(this)
        if (null == currentCity) {
            ViewHelper.get(activity).view(locationCity).text("请选择")
        } else {
            locationCity.text = currentCity.city_name
        }
        initFrom()
        initLocation()
        initListView()
        if (TokenOperation.isLogin(activity)) {
            requestAddressList()
        } else {
            requireView().findViewById<TextView>(R.id.textView_tip).text =
                "为了提供更精准的服务，请登录您的账号"
            // With isLogin false the second argument is not used; the empty view always shows the
            // login prompt.
            this.setLoginEmptyView(false,true)
        }
    }

    /**
     * Splits denied permissions into those that may still show a rationale and the rest. Example:
     * two permissions, one denied with rationale and one granted, gives one tip and a count of 0,
     * so the dialog is shown; with none denied the retry button switches to re-locate mode.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val shouldTipsPermissions: MutableList<String> = ArrayList()
        var index = 0
        for (i in grantResults.indices) {
            if (PermissionManager.isDenied(grantResults[i])) {
                if (PermissionManager.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    shouldTipsPermissions.add(permissions[i])
                } else {
                    index++
                }
            }
        }
        if (shouldTipsPermissions.size > 0 && index != permissions.size) {
            val tipsBuilder = DialogBuilder.buildAlertDialog(activity, "提示", "获取权限失败，为了您方便快捷的使用乐友，请允许我们获取您的部分权限")
            // The builder is dereferenced with !!, so buildAlertDialog must return a dialog here.
            tipsBuilder!!.setPositiveButton("去允许") { dialog, which ->
                PermissionManager.requestPermission(activity, shouldTipsPermissions.toTypedArray())
                SensorsDataAutoTrackHelper.trackDialog(dialog, which) }
            tipsBuilder.setNegativeButton("取消") { dialog, which ->
                checkLocationPermission(false)
                SensorsDataAutoTrackHelper.trackDialog(dialog, which) }
            tipsBuilder.show()
        } else {
            checkLocationPermission(true)
        }
    }
    /**
     * Loads addresses for the cached flash shop id; the callback returns early if the fragment has
     * lost its activity while the request was in flight.
     */
    private fun requestAddressList() {
        val currentActivity = activity
        if(currentActivity !=null){
            AddressOperation.requestAddressList(currentActivity, FlashOperation.getFlashShopId(activity),object : RequestListener() {
                override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                    super.onHttpRequestComplete(url, httpContext)
                    if (activity == null) {
                        return
                    }
                    // The progress HUB is dismissed before either branch, including the one shown
                    // by the login-success handler.
                    dialogHUB.dismiss()
                    // The cast requires the request to have produced a GetAddressListResponse.
                    val response = httpContext.responseObject as GetAddressListResponse
                    if (response.header.res_code == 0) {

                        val addressList  = response.body.address_list
                        // A null or empty list shows the empty view; resetData runs only for a
                        // non-null list, so a null list leaves the previous rows in the adapter.
                        setLoginEmptyView(true,null == addressList || addressList.isEmpty())

                        addressList?.run {
                            // Wraps the array as a fixed-size list for the adapter.
                            val list = Arrays.asList(*addressList)
                            mAdapter.resetData(list)
                        }
                    } else {
                        // The error view's retry simply repeats this request.
                        dialogHUB.showNotErrorView {
                            requestAddressList()
                            SensorsDataAutoTrackHelper.trackViewOnClick(it)
                        }
                    }
                }
            })
        }
    }
    /**
     * Logged in shows the add button and, for an empty list, the no-address tip; logged out
     * ignores isEmptyList and shows the login prompt and link.
     */
    private fun setLoginEmptyView(isLogin: Boolean, isEmptyList: Boolean) {
        if (isLogin) {
            requireView().findViewById<Button>(R.id.button_add_address).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.textView_goto_login).visibility = View.GONE
            if (isEmptyList) {
                requireView().findViewById<LinearLayout>(R.id.view_empty_layout).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.textView_tip).text = "您还没有收货地址"
            } else {
                requireView().findViewById<LinearLayout>(R.id.view_empty_layout).visibility = View.GONE
            }

        } else {
            requireView().findViewById<Button>(R.id.button_add_address).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.view_empty_layout).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.textView_tip).text = "为了提供更精准的服务，请登录您的账号"
            requireView().findViewById<TextView>(R.id.textView_goto_login).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.textView_goto_login).setOnClickListener {
                // After a successful login, the EVENT_CHANGE_LOGIN bus event with LOGIN_SUCCESS
                // reloads the shop id and the list.
                NavigationUtil.navigationTo(activity,LoginActivity::class.java)
                SensorsDataAutoTrackHelper.trackViewOnClick(it);
            }
        }
    }
    /**
     * Uses the last location held by LocationHelper: none shows the failure text without a query;
     * otherwise an async reverse geocode of that point with radius 200 is started, answered in
     * onRegeocodeSearched.
     */
    private fun startLocation() {
        val locationObject = LocationHelper.getInstance().locationObject
        if (locationObject == null) {
            requireView().findViewById<TextView>(R.id.textview_retry).text = "定位失败"
        } else {
            val query = RegeocodeQuery(LatLonPoint(locationObject.latitude, locationObject.longitude), 200F, GeocodeSearch.AMAP)
            geoCoder.getFromLocationAsyn(query)
        }
    }

    /**
     * Only RESULT_OK is handled: 101 carries a chosen city, 11200 reloads the address list.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == 101) {
                val locationCityInfo = data?.getParcelableExtra<LocationCityInfo>("result_select_city")
                // The label becomes null text when no city came back.
                locationCity.text = locationCityInfo?.city_name
                if (null != data && locationCityInfo != null) {
                    activity?.let {
                        CitiesHelper.Instance.saveCurrentCity2Cache(it,locationCityInfo)
                    }
                }
                // Read back from the cache, so a city saved just above is returned here.
                var currentCity = context?.let {
                    CitiesHelper.Instance.getCurrentCityFromCache(it)
                }

                // With no cached city, the located city name is matched by exact name against the
                // server city list.
                if (null == currentCity) {
                    val city = LocationHelper.getInstance().locationObject.city
                    val serverCityList = context?.let {
                        CitiesHelper.Instance.getSeverCityList(it)
                    }
                    if (!serverCityList.isNullOrEmpty() && !TextUtils.isEmpty(city)) {
                        for (info in serverCityList) {
                            if (!TextUtils.isEmpty(info.city_name) && info.city_name == city) {
                                currentCity = info
                                break
                            }
                        }
                    }
                }
                // Falls back to the default area and city, so after this block the cache always
                // holds a city.
                var cityToCache = currentCity ?: LocationCityInfo(Constant.Location.DEFAULT_AREA_ID.toString(), Constant.Location.DEFAULT_CITY_NAME)
                activity?.let {
                    CitiesHelper.Instance.saveCurrentCity2Cache(it,cityToCache)
                }
            }
            if (requestCode == 11200) {
                requestAddressList()
            }
        }
    }

    /**
     * Dispatches on the event name; unknown names are ignored.
     */
    override fun onBusEvent(action: String?, params: Any?) {
        if ("EVENT_LOCATION_CHANGED" == action) {
            // The location registration is one-shot and made anew by each re-locate click.
            BusManager.getDefault().unRegister("EVENT_LOCATION_CHANGED", this)
            // Clears the click so stale text cannot check an old POI until the new geocode sets it
            // again.
            requireView().findViewById<TextView>(R.id.textview_retry).setOnClickListener(null)
            startLocation()
        } else if ("SUBMIT_ORDER_ADDRESS" == action) {
            requestAddressList()
        } else if ("EVENT_CHANGE_LOGIN" == action) {
            // Only the LOGIN_SUCCESS parameter starts the shop-id request and reload.
            if ("LOGIN_SUCCESS" == params) {
                dialogHUB.showTransparentProgress()
                val requestListener: RequestListener = object : RequestListener() {
                    override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                        super.onHttpRequestComplete(url, httpContext)
                        // Only code 0 saves a shop id and reloads the list.
                        if (httpContext.code == 0) {
                            val response = httpContext.responseObject as LightingHomePageResponse
                            if(!TextUtils.isEmpty(response.shop_id)){
                                FlashOperation.saveFlashShopId(activity,response.shop_id)
                            }else{
                                // "-1" marks that no shop was returned; the select handler never
                                // saves it from an address.
                                FlashOperation.saveFlashShopId(activity,"-1")
                            }
                            requestAddressList()
                        }
                    }
                }
                if(null == currentPoiInfo){
                    // With no geocoded POI, an empty LocationVo is sent.
                    FlashOperation.requestLightingHomePage(activity,LocationVo(),"",requestListener)
                }else{
                    val info = LocationVo()
                    // Fields are filled from the geocoded POI, with coordinates converted to
                    // strings.
                    info.user_select_location = 0
                    val poiItem = currentPoiInfo!!
                    info.latitude = poiItem.latLonPoint.latitude.toString()
                    info.longitude = poiItem.latLonPoint.longitude.toString()
                    info.poi_address = poiItem.snippet
                    info.poi_name = poiItem.title
                    FlashOperation.requestLightingHomePage(activity,info,"",requestListener)
                }
            }
        }
    }

    /**
     * One listener serves four views; the click is tracked for every view, including ids not
     * matched here.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.textview_retry -> {
                val poiItem  = currentPoiInfo
                if(null != poiItem){
                    // Checks the address only when a geocoded POI is known.
                    FlashOperation.checkAddress(activity, PoiHelper.poiItem2PoiInfo(poiItem))
                }
            }
            R.id.textview_select_city -> {
                activity?.run {
                    CitySelectActivity.Instance.push(this)
                }
            }
            R.id.button_add_address -> {
                AddressNewActivity.instance(activity, "FROM_LIGHTING")
            }
            R.id.imageView_address ->{
                val intent = Intent(activity, AddressFlashSelectorActivity::class.java)
                // The selector receives the same "FROM" key with its own value.
                intent.putExtra(ARGUMENT_KEY,"FROM_FLASH_ADDRESS")
                pushActivity(intent)
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
    /**
     * The two buses registered in onLazyCreate are released here. EVENT_LOCATION_CHANGED
     * unregisters itself when it fires; a pending location registration is dropped by
     * super.onDestroy, which releases every registration of this fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        BusManager.getDefault().unRegister("EVENT_CHANGE_LOGIN", this)
        BusManager.getDefault().unRegister("SUBMIT_ORDER_ADDRESS", this)
    }
}
