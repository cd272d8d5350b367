/*
 * Fills the delivery-site section of the order submission screen from a RefreshOrderInfo. It shows
 * one of three forms: a pickup-store card, a delivery-address card, or a cross-border variant with
 * an identity-certification row. It also sets the click targets for the address,
 * lightning-delivery and certification pages. Callers set isHt, isScanCode, setIntentType and
 * setPagerFrom before calling initData, because initData and the click handlers read those fields.
 * Bus registration for the latest-address event is done through a register and unregister pair.
 */
package com.dorvino.pelvavik.ui.activity.order.submit

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.model.RefreshOrderInfo
import com.dorvino.pelvavik.model.request.SubmitOrderRequest
import com.dorvino.pelvavik.ui.activity.address.AddressManageActivity
import com.dorvino.pelvavik.ui.activity.address.AddressNewActivity
import com.dorvino.pelvavik.ui.activity.flash.LightningOrderAddressActivity
import com.dorvino.pelvavik.ui.activity.user.CertificationListActivity
import com.dalsaza.libs.core.comm.bus.BusEventObserver
import com.dalsaza.libs.core.comm.bus.BusManager
import com.dalsaza.libs.core.comm.utils.NavigationUtil
import com.dalsaza.libs.core.comm.utils.ToastUtils
import com.pelvavik.library.le_library.model.AddressVo

/**
 * Every view below is looked up once from rootView and typed non-null, so rootView must contain
 * each of these ids.
 */
class SubmitOrderSiteOption(val mContext: Context, rootView: View) : BusEventObserver {

    private val siteLayout: View = rootView.findViewById(R.id.cl_site_layout)
    private val titleView: TextView = rootView.findViewById(R.id.tv_site_title)
    private val subTitleView: TextView = rootView.findViewById(R.id.tv_site_sub_title)
    private val descView: TextView = rootView.findViewById(R.id.tv_site_desc)
    private val arrowView: View = rootView.findViewById(R.id.iv_arrow_icon)
    private val extraLayout: View = rootView.findViewById(R.id.rl_site_extra_layout)
    private val extraTitleView: EditText = rootView.findViewById(R.id.et_site_extra_title)
    private val extraOptionView: TextView = rootView.findViewById(R.id.tv_site_extra_option)


    /**
     * Stays -1 until setIntentType is called. Only the "j" and "ms" click branches read it.
     */
    private var intentType: Int = -1

    /**
     * Both flags are read when initData runs. isHt is also read later by initAddress, so set them
     * first.
     */
    private var isHt = false
    private var isScanCode = false
    /**
     * Copied from the request's shops in initData. The click handlers pass shopId.toString(), so
     * an unset value is sent as the text "null".
     */
    private var shopId: Int? = null
    private var from: String? = null

    /**
     * Pickup-store form: uses shop_info when present and falls back to fixed prompt text
     * otherwise. It hides the arrow and extra row and clears the row's click listener, so the
     * store card is not tappable.
     */
    private fun doInitStoreView(refreshOrderInfo: RefreshOrderInfo?) {
        val ownerShopId = refreshOrderInfo?.shop_info
        titleView.text = ownerShopId?.shop_name
                ?: "请选择附近的门店"
        subTitleView.text = ownerShopId?.shop_address
                ?: "哪个乐友门店离您更近呢"
        // work_time is interpolated as-is, so a null shop_info puts "null" into the text.
        descView.text = "提货时间：${ownerShopId?.work_time}（请在下单后7天内提货）"
        descView.visibility = View.VISIBLE

        arrowView.visibility = View.GONE

        extraLayout.visibility = View.GONE
        siteLayout.setOnClickListener(null)
    }

    /**
     * Copies the flat post_, consignee and poi fields into a new AddressVo and renders it through
     * the AddressVo overload. It then routes clicks by ship_method.
     */
    private fun initAddress(refreshOrderInfo: RefreshOrderInfo?) {
        val addressVo = AddressVo()
        addressVo.address_id = refreshOrderInfo?.lately_address_id
        addressVo.province = refreshOrderInfo?.post_province
        addressVo.city = refreshOrderInfo?.post_city
        addressVo.area = refreshOrderInfo?.post_district
        // Only add_detail gets an empty-string default. Every other field keeps null when the
        // source is null.
        addressVo.add_detail = refreshOrderInfo?.post_address ?: ""
        addressVo.consignee = refreshOrderInfo?.consignee_name
        addressVo.mobile = refreshOrderInfo?.consignee_mobile

        addressVo.province_id = refreshOrderInfo?.post_province_id
        addressVo.city_id = refreshOrderInfo?.post_city_id
        addressVo.area_id = refreshOrderInfo?.post_district_id
        addressVo.poi_name = refreshOrderInfo?.poi_name
        addressVo.poi_address = refreshOrderInfo?.poi_address
        addressVo.latitude = refreshOrderInfo?.latitude
        addressVo.longitude = refreshOrderInfo?.longitude

        initAddress(addressVo)
        // ship_method: "j", "mt" or "ms"; each opens its own address page
        siteLayout.setOnClickListener {
            // ship_method is read when the click happens, not when the listener is set. For "j",
            // intentType 2 opens the lightning page with a fixed type of 1. Any other intentType
            // opens address management.
            if (refreshOrderInfo?.delivery_method?.ship_method == "j") {
                if (intentType == 2) {
                    LightningOrderAddressActivity.jump(
                        mContext, shopId.toString(), 1, from
                    )
                } else {
                    AddressManageActivity.instance(
                        mContext,
                        true,
                        refreshOrderInfo.lately_address_id
                    )
                }
            } else if (refreshOrderInfo?.delivery_method?.ship_method == "mt"
                    && refreshOrderInfo?.show_shop_info == false) {
                val id = refreshOrderInfo?.lately_address_id
                if (id != null) {
                    AddressManageActivity.instance(mContext, true, id)
                } else {
                    AddressNewActivity.instance(mContext, "order")
                }
            } else if (refreshOrderInfo?.delivery_method?.ship_method == "ms") {//闪电配送->地址
                // Unlike the "j" branch, this passes the current intentType through unchanged.
                LightningOrderAddressActivity.jump(
                    mContext, shopId.toString(), intentType, from
                )
            }
        }
    }

    //<editor-fold desc="海淘">
    private fun onInitHtView(refreshOrderInfo: RefreshOrderInfo?): SubmitOrderSiteOption {
        // Cross-border form: hides the pickup description and wires the certification option and
        // the address row. It returns this for chaining.
        descView.visibility = View.GONE
        extraOptionView.setOnClickListener {
            // Certification opens only once a consignee name exists. Otherwise a toast is shown
            // and no page opens.
            if (!TextUtils.isEmpty(refreshOrderInfo?.consignee_name)) {
                val intent = Intent(mContext, CertificationListActivity::class.java)
                intent.putExtra("from", "order")
                intent.putExtra("isReal", refreshOrderInfo?.is_real)
                NavigationUtil.navigationTo(mContext, intent)
            } else {
                ToastUtils.showMessage(mContext, "请填写收货人信息")
            }
        }

        siteLayout.setOnClickListener {

            // TextUtils.isEmpty treats both null and "" as empty, so either case opens the
            // new-address page.
            if (!TextUtils.isEmpty(refreshOrderInfo?.lately_address_id)) {
                AddressManageActivity.instance(mContext, true, refreshOrderInfo?.lately_address_id)

            } else {
                AddressNewActivity.instance(mContext, "order")
            }
        }

        extraTitleView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // setText calls also fire this watcher once it is attached, so the field ends up
                // disabled after any text change.
                extraTitleView.isEnabled = false
            }
        })
        return this
    }

    fun doInitHtAddress(addressInfo: AddressVo?): SubmitOrderSiteOption {
        // Treats both a null address_id and the literal string "null" as no address. In that case
        // it shows the prompt text and the arrow.
        if (addressInfo?.address_id == null || addressInfo.address_id == "null") {
            titleView.text = "请选择收货地址"
            subTitleView.text = "不知道将您的宝贝送到哪里"
            arrowView.visibility = View.VISIBLE
        } else {
            subTitleView.text = addressInfo.consignee + "      " + addressInfo.mobile
            titleView.text = if (TextUtils.isEmpty(addressInfo.add_detail)) "" else addressInfo.add_detail
        }
        return this
    }

    fun initData(refreshOrderInfo: RefreshOrderInfo?, submitOrderRequest: SubmitOrderRequest?) {
        // shopId is stored before any branch, so the click handlers get it on every path.
        shopId = submitOrderRequest?.shops
        // Precedence is isHt, then isScanCode, then show_shop_info. Example: with both flags false
        // and show_shop_info null, the address form is used.
        if (isHt) {
            this.onInitHtView(refreshOrderInfo)
            return
        }

        if (isScanCode) {
            doInitStoreView(refreshOrderInfo)
            return
        }

        if (refreshOrderInfo?.show_shop_info == true) {
            doInitStoreView(refreshOrderInfo)
        } else {
            initAddress(refreshOrderInfo)
        }
    }

    fun initIdCardLayout(idCard: String?): SubmitOrderSiteOption {
        if (idCard != null && idCard.isNotEmpty()) {
            // Keeps the first and last four characters around ten asterisks, so an 18-character ID
            // stays 18 characters long. This expects at least four characters.
            val startPart = idCard.substring(0, 4)
            val endPart = idCard.substring(idCard.length - 4)
            extraOptionView.text = "去修改"
            extraTitleView.setText(startPart + "**********" + endPart)
            // The field is disabled in both branches, so changes go through extraOptionView
            // instead.
            extraTitleView.isEnabled = false

        } else {
            extraOptionView.text = "去认证"
            extraTitleView.setText("")
            extraTitleView.isEnabled = false
        }

        return this
    }

    fun isHt(isHt: Boolean): SubmitOrderSiteOption {
        this.isHt = isHt
        return this
    }

    fun isScanCode(isScanCode: Boolean): SubmitOrderSiteOption {
        this.isScanCode = isScanCode
        return this
    }

    override fun onBusEvent(event: String, message: Any?) {
        when (event) {
            "EVENT_ADD_LATEST_ADDRESS" -> {

            }
            "EVENT_ORDER_SELECT_SHOP" -> {

            }
        }
    }

    /**
     * Registers only EVENT_ADD_LATEST_ADDRESS. Pair it with unRegisterEventObserver using the same
     * key.
     */
    fun registerEventObserver(): SubmitOrderSiteOption {
        BusManager.getDefault().register("EVENT_ADD_LATEST_ADDRESS", this)
        return this
    }

    fun setIntentType(type: Int) {
        intentType = type
    }

    fun setPagerFrom(from: String?) {
        this.from = from
    }

    fun unRegisterEventObserver(): SubmitOrderSiteOption {
        BusManager.getDefault().unRegister("EVENT_ADD_LATEST_ADDRESS", this)
        return this
    }

    fun initAddress(addressInfo: AddressVo?): SubmitOrderSiteOption {
        // Null poi fields become empty strings, so the concatenation below never produces the text
        // "null".
        var address = if (addressInfo?.poi_address == null) "" else addressInfo.poi_address
        var title = if (addressInfo?.add_detail == null) "" else addressInfo.add_detail
        val name = if (addressInfo?.poi_name == null) "" else addressInfo.poi_name
        // With no address_id the title becomes poi_name + poi_address instead of add_detail.
        // Example: "", "Mall", "Road 5" gives "MallRoad 5".
        if (TextUtils.isEmpty(addressInfo?.address_id)) {
            title = name + address
        }
        // From here addressInfo is asserted non-null. An empty consignee shows the prompt text
        // instead of the address.
        if (TextUtils.isEmpty(addressInfo!!.consignee)) {
            titleView.text = "请选择收货地址"
            subTitleView.text = "不知道将您的宝贝送到哪里"
        } else {
            titleView.text = title
            subTitleView.text = addressInfo.consignee + "      " + addressInfo.mobile
        }
        arrowView.visibility = View.VISIBLE
        descView.visibility = View.GONE
        // Only the non-cross-border form hides the extra row, so the certification row stays
        // visible for cross-border orders.
        if (!isHt) {
            extraLayout.visibility = View.GONE
        }
        return this
    }
    //</editor-fold>
}
