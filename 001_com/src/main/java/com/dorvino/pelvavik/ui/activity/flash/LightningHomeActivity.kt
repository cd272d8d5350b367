/*
 * Shows the lightning home screen: it builds a title bar with a location button, then loads the
 * home page for either the cached device location or an address picked elsewhere. initLocation
 * reverse-geocodes the cached location with AMap's GeocodeSearch and passes the first non-null POI
 * to requestHomePage. The response callbacks choose the fragment: the address fragment when the
 * shop id is "-1" or a failure carries code 99998, and the home fragment otherwise. For the home
 * fragment the shop id is saved and the address name is shown. Both fragments share one Bundle as
 * arguments, and two bus events from the address picker re-run the request or refresh categories.
 */
package com.dorvino.pelvavik.ui.activity.flash

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.helper.PoiHelper
import com.dorvino.pelvavik.comm.operation.FlashOperation
import com.dorvino.pelvavik.kotlin.findViewByIdExt
import com.dorvino.pelvavik.model.PoiInfo
import com.dorvino.pelvavik.ui.activity.product.ProductSearchActivity
import com.dalsaza.libs.core.comm.bus.BusEventObserver
import com.dalsaza.libs.core.comm.bus.BusManager
import com.dalsaza.libs.core.net.http.HttpContext
import com.pelvavik.library.le_library.comm.helper.LocationHelper
import com.pelvavik.library.le_library.comm.impl.LeRequestListener
import com.pelvavik.library.le_library.config.LeConstant
import com.pelvavik.library.le_library.model.AddressVo
import com.pelvavik.library.le_library.model.LocationVo
import com.pelvavik.library.le_library.model.response.LightingHomePageResponse
import com.pelvavik.library.le_library.ui.BaseActivity

class LightningHomeActivity : BaseActivity(), BusEventObserver {
    /**
     * Both fragments are created once and reused; replaceFragment swaps them into
     * linearLayout_fragment_root as responses and bus events arrive.
     */
    private val flashAddressFragment = LightningAddressFragment()
    private val flashHomeFragment = LightningHomeFragment()
    /**
     * One bundle is shared as the arguments of both fragments and carries the "FROM" and
     * "LIGHTING_TIPS" keys.
     */
    private val bundle = Bundle()
    /**
     * Assigned in onCreate before initLocation runs, so the response handlers and initBubble can
     * use it.
     */
    private lateinit var locationButton: TextView
    /**
     * Assigned in initLocation before startLocation calls getFromLocationAsyn on it.
     */
    lateinit var geoCoder: GeocodeSearch
    private var popupWindow: PopupWindow? = null

    /**
     * Places the bubble just under the location button. On API 24+ it uses window coordinates, so
     * a button whose top is at 48 and height is 40 gets y = 88 at x 0. Older versions anchor it
     * with showAsDropDown.
     */
    private fun initBubble(bubbleInfo: String) {
        val view = View.inflate(this, R.layout.layout_flash_bubble, null)
        popupWindow = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val textView = view.findViewByIdExt(R.id.textView_bubble) as TextView
        textView.text = bubbleInfo
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val location = IntArray(2)
            locationButton.getLocationInWindow(location)
            popupWindow?.showAtLocation(window.decorView,
                    Gravity.NO_GRAVITY, 0, location.get(1) + locationButton.height)
        } else {
            popupWindow?.showAsDropDown(locationButton)
        }
    }

    private fun initLocation() {
        geoCoder = GeocodeSearch(context)
        geoCoder.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
            override fun onRegeocodeSearched(locationResult: RegeocodeResult?, errorCode: Int) {
                // A null result requests the home page with neither location nor address id.
                if (locationResult != null) {
                    // Only the first non-null POI is used; a null POI list or one holding only
                    // nulls falls through to a request without location.
                    var poiItem = locationResult.regeocodeAddress.pois?.firstOrNull { it != null }
                    if (poiItem != null) {
                        requestHomePage(PoiHelper.poiItem2PoiInfo(poiItem), "")
                    } else {
                        requestHomePage(null, "")
                    }
                } else {
                    requestHomePage(null, "")
                }
            }

            override fun onGeocodeSearched(result: GeocodeResult?, code: Int) {
                TODO("Not yet implemented")
            }
        })
        // Runs after the listener is set, because the reverse-geocode result is delivered only
        // through that listener.
        startLocation()
    }

    private fun initTitle() {
        val view = LayoutInflater.from(this)
                .inflate(R.layout.layout_lightning_home_title, null, false)
        navigationController.setTitle(view)
    }

    /**
     * Sends a LocationVo built from poiInfo, or, when poiInfo is null, the given addressId. The
     * retry closures capture both arguments, so a retry repeats the same kind of request.
     */
    private fun requestHomePage(poiInfo: PoiInfo?, addressId: String) {
        val callback = object : LeRequestListener() {
            override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                super.onHttpRequestComplete(url, httpContext)
                // Each callback returns early once the activity is finishing, so no views or
                // fragments are touched after that point.
                if (isFinishing) return
                // This cast is nullable, so a missing response object skips the bubble and tips
                // handling entirely.
                var result = httpContext.responseObject as LightingHomePageResponse?
                result?.apply {
                    if (!TextUtils.isEmpty(bubble_info)) {
                        initBubble(bubble_info)
                        val handler = Handler()
                        // The bubble is dismissed 2000 ms after it is shown, on a Handler bound to
                        // the calling thread's looper.
                        handler.postDelayed({ popupWindow?.dismiss() }, 2000)
                    }
                    // Null or empty tips are stored as an empty list, so the key is always present
                    // for the fragments.
                    if (lightning_tips == null || lightning_tips!!.isEmpty()) {
                        bundle.putStringArrayList("LIGHTING_TIPS", arrayListOf())
                    } else {
                        bundle.putStringArrayList("LIGHTING_TIPS", lightning_tips as ArrayList<String>)
                    }
                    // 仅在 fragment 尚未添加时设置参数
                    if (!flashHomeFragment.isAdded) {
                        flashHomeFragment.arguments = bundle
                    }
                    if (!flashAddressFragment.isAdded) {
                        flashAddressFragment.arguments = bundle
                    }
                }
            }

            override fun onNetError(url: String, httpContext: HttpContext) {
                // The progress dialog is dismissed before the error view replaces it; the retry
                // prefers poiInfo over addressId.
                dialogHUB.dismiss()
                super.onNetError(url, httpContext)
                dialogHUB.showNotErrorView {
                    if (poiInfo != null) {
                        requestHomePage(poiInfo, "")
                    } else {
                        requestHomePage(null, addressId)
                    }
                }
            }

            override fun onRequestFailed(url: String, httpContext: HttpContext) {
                if (isFinishing) return
                dialogHUB.dismiss()
                // A failure with this code shows the address fragment instead of a retry view.
                if (httpContext.code == 99998) {
                    replaceFragment(R.id.linearLayout_fragment_root, flashAddressFragment)
                } else {
                    dialogHUB.showNotErrorView {
                        if (poiInfo != null) {
                            requestHomePage(poiInfo, "")
                        } else {
                            requestHomePage(null, addressId)
                        }
                    }
                }
            }

            override fun onRequestSuccess(url: String, httpContext: HttpContext) {
                if (isFinishing) return
                dialogHUB.dismiss()
                // This cast is non-null here, unlike in onHttpRequestComplete.
                var response = httpContext.responseObject as LightingHomePageResponse
                // Only CODE_OK changes the screen; any other code leaves the progress dismissed
                // and the current fragment in place.
                if (httpContext.code == LeConstant.CODE.CODE_OK) {
                    if (TextUtils.equals(response.shop_id, "-1")) {
                        replaceFragment(R.id.linearLayout_fragment_root, flashAddressFragment)
                    } else {
                        replaceFragment(R.id.linearLayout_fragment_root, flashHomeFragment)
                        // The saved shop id is what EVENT_SELECT_FLASH_LOCATION later reads back
                        // to reload categories.
                        FlashOperation.saveFlashShopId(context, response.shop_id)
                        locationButton.text = response.address_name

                        // Categories are requested only if replaceFragment has already attached
                        // the fragment; otherwise the call is skipped.
                        if (flashHomeFragment.isAdded) {
                            flashHomeFragment.requestCategory(response.shop_id)
                        }
                    }
                }
            }
        }

        if (poiInfo != null) {
            var vo = LocationVo()
            // The location is sent with user_select_location 0, and the POI coordinates are
            // converted to strings.
            vo.user_select_location = 0
            vo.latitude = poiInfo.location.latitude.toString()
            vo.longitude = poiInfo.location.longitude.toString()
            vo.poi_name = poiInfo.name
            vo.poi_address = poiInfo.address
            // When a location is sent the address id is empty; otherwise the location is null and
            // addressId is sent as given, possibly "".
            FlashOperation.requestLightingHomePage(this, vo, "", callback)
        } else {
            FlashOperation.requestLightingHomePage(this, null, addressId, callback)
        }

    }

    private fun startLocation() {
        var location = LocationHelper.getInstance().locationObject
        // Without a cached location no reverse geocoding runs; the retry text is changed and the
        // home page is requested with neither location nor address id.
        if (location == null) {
            findViewById<TextView>(R.id.textview_retry).text = "定位失败"
            requestHomePage(null, "")
            return
        }
        // The query asks for results within 200 meters of the cached point, using AMap
        // coordinates.
        var query = RegeocodeQuery(LatLonPoint(location.latitude, location.longitude), 200f, GeocodeSearch.AMAP)
        // This is asynchronous, and the result arrives in onRegeocodeSearched.
        geoCoder.getFromLocationAsyn(query)
    }

    override fun onLayoutInflate(): Int {
        return R.layout.activity_flash_home
    }

    /**
     * For the address event, the message must be an AddressVo; its id is requested behind a
     * transparent progress. For the location event, the message text becomes the button label and
     * the home fragment reloads categories with the saved shop id.
     */
    override fun onBusEvent(event: String?, message: Any?) {
        if (event == "EVENT_SELECT_FLASH_ADDRESS") {
            dialogHUB.showTransparentProgress()
            var addressVo = message as AddressVo
            var addressId = addressVo.address_id
            requestHomePage(null, addressId)
        } else if (event == "EVENT_SELECT_FLASH_LOCATION") {
            locationButton.text = message.toString()
            replaceFragment(R.id.linearLayout_fragment_root, flashHomeFragment)
            if (flashHomeFragment.isAdded) {
                var shopId = FlashOperation.getFlashShopId(this)
                flashHomeFragment.requestCategory(shopId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // setFitSystemBar is called before super.onCreate.
        setFitSystemBar(true)
        super.onCreate(savedInstanceState)
        // This progress stays up until one of the request callbacks dismisses it.
        dialogHUB.showProgress()
        // 设置标题
        initTitle()
        navigationController.setBackgroundResource(R.drawable.list_topbg_public)
        val rightImage = ImageView(this)
        rightImage.setBackgroundResource(R.drawable.twohr_nav_search)
        rightImage.setOnClickListener {
            val intent = Intent(activity, ProductSearchActivity::class.java)
            intent.putExtra(ProductSearchActivity.INTENT_IS_LIGHTNING, true)
            pushActivity(intent)
        }
        navigationController.setRightButton(rightImage, 10)
        // The search button is installed but hidden.
        navigationController.rightView.visibility = View.GONE

        // These registrations are paired with the unRegister calls in onDestroy.
        BusManager.getDefault().register("EVENT_SELECT_FLASH_LOCATION", this)
        BusManager.getDefault().register("EVENT_SELECT_FLASH_ADDRESS", this)

        // 左侧定位按钮
        val inflater = LayoutInflater.from(activity)
        val layout = inflater.inflate(R.layout.layout_title_left_back, null, false)
        locationButton = layout.findViewByIdExt(R.id.textView_location) as TextView
        (layout.findViewByIdExt(R.id.imageView_back) as View).setOnClickListener {
            activity.finish()
        }
        locationButton.setOnClickListener {
            // The selection screen reports its choice back through the two bus events handled in
            // onBusEvent.
            pushActivity(FlashHomeSelectAddressActivity::class.java)
        }
        navigationController.setLeftButton(layout)
        navigationController.hideNavigationLine(true)

        // The address fragment receives the bundle now with the "FROM" key. The home fragment
        // receives it only in onHttpRequestComplete, and only while it is not yet added.
        bundle.putString("FROM", "FROM_ARGUMENT_NONE_ADDRESS")
        flashAddressFragment.arguments = bundle
        flashAddressFragment.setHideNavigationController(true)
        flashAddressFragment.setNavigationController(navigationController)
        flashHomeFragment.setHideNavigationController(true)
        flashHomeFragment.setNavigationController(navigationController)
        // Called last, so the location button, title bar and fragment arguments are ready before
        // any requestHomePage callback can use them.
        initLocation()
    }

    // The address fragment starts the city picker and the address editor from this activity.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded to the address fragment whether or not it is currently shown.
        flashAddressFragment.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This stops bus events from reaching the activity after it is destroyed.
        BusManager.getDefault().unRegister("EVENT_SELECT_FLASH_LOCATION", this)
        BusManager.getDefault().unRegister("EVENT_SELECT_FLASH_ADDRESS", this)
    }

}
