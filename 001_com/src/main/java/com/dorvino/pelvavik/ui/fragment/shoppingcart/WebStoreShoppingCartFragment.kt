/*
 * Shows a store-bound shopping cart of type 5 on top of the base cart fragment, which gets its
 * URLs, adapter and type from here and calls back into it with data. Each cart response passes
 * through the UI handler, which moves items failing the keep rule into invalidProducts for a
 * footer list. onShoppingCartDataChanged then maps the first three delivery options onto the
 * store, lightning and express controls and copies the checked one into submitOrderExVo. That
 * shared request object carries the delivery type, address and shop id into every fetch, so
 * delivery taps change it and refetch, while bus events change only its address. Setup happens in
 * onLazyInitView, which creates the request object, installs the UI handler and footer, and
 * registers the listeners; separate paths submit the selected items as an order or post them to
 * get a share link.
 */
package com.dorvino.pelvavik.ui.fragment.shoppingcart

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.operation.ShoppingCartOperation
import com.dorvino.pelvavik.comm.operation.UserOperation
import com.dorvino.pelvavik.model.SubmitOrderExtVo
import com.dorvino.pelvavik.model.response.ShoppingCartGetAllDataResponse
import com.dorvino.pelvavik.ui.activity.address.AddressManageActivity
import com.dorvino.pelvavik.ui.activity.flash.LightningOrderAddressActivity
import com.dorvino.pelvavik.ui.activity.store.StoreOperation
import com.dorvino.pelvavik.ui.adapter.BaseShoppingCartGroupAdapter
import com.dorvino.pelvavik.ui.adapter.WebStoreShoppingCartGroupAdapter
import com.dorvino.pelvavik.ui.frame.Callback
import com.dorvino.pelvavik.ui.frame.InfoVo
import com.dalsaza.libs.core.comm.bus.BusEventObserver
import com.dalsaza.libs.core.comm.bus.BusManager
import com.dalsaza.libs.core.comm.utils.DialogBuilder
import com.dalsaza.libs.core.comm.utils.ObjectUtils
import com.dalsaza.libs.core.comm.utils.ToastUtils
import com.dalsaza.libs.core.comm.utils.ViewUtil
import com.dalsaza.libs.core.net.http.HttpContext
import com.dalsaza.libs.core.net.http.RequestListener
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.comm.impl.LeRequestListener
import com.pelvavik.library.le_library.comm.network.LeHttpHelper
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation
import com.pelvavik.library.le_library.comm.utils.PriceUtils
import com.pelvavik.library.le_library.comm.utils.ShareUtils
import com.pelvavik.library.le_library.comm.utils.SpecsUtils
import com.pelvavik.library.le_library.comm.utils.StringUtils
import com.pelvavik.library.le_library.config.LeSettingInfo
import com.pelvavik.library.le_library.config.UrlProvider
import com.pelvavik.library.le_library.kotlin.setTextOrGone
import com.pelvavik.library.le_library.model.AddressVo
import com.pelvavik.library.le_library.model.OrderSubmitVo
import com.pelvavik.library.le_library.model.ProductBaseVo
import com.pelvavik.library.le_library.model.ShoppingCartProductSingleVo
import com.pelvavik.library.le_library.model.request.ShareShoppingCartRequest
import com.pelvavik.library.le_library.model.response.ShareShoppingCartResponse
import com.pelvavik.library.le_library.service.OrderService

import kotlinx.android.synthetic.main.fragment_web_store_shopping_cart.*

import kotlin.jvm.JvmStatic

/**
 * Serves as its own click listener for the delivery, address, tip and submit views, and as a bus
 * observer for two address events; it registers for them in onLazyInitView and unregisters in
 * onDestroy.
 */
class WebStoreShoppingCartFragment : BaseShoppingCartFragment(), View.OnClickListener, BusEventObserver {

    /**
     * Set from outside and only read here: by the promotion update (0 when null), order submit,
     * share request, share URL and share tracking. Cart fetches instead take their shop id from
     * StoreOperation.
     */
    var shopId: Int? = null
    /**
     * Items the UI handler moved out of the cart data. Once created, the same list object is
     * cleared and refilled on each update. It is shown in the footer and deleted through the clear
     * dialog.
     */
    var invalidProducts: MutableList<ShoppingCartProductSingleVo>? = null
    /**
     * Priority code taken from flash_error_code, refreshed only when the checked delivery option
     * reports support.
     */
    private var errorCode: String? = null
    /**
     * Handler built with the no-argument constructor, so it posts to the constructing thread's
     * looper; it is used only for the delayed tip hide.
     */
    private val tipHandler = Handler()
    /**
     * A single shared instance, so one removeCallbacks call in onDestroyView cancels every queued
     * post of it before tv_tip goes away.
     */
    private val hideTipRunnable = Runnable { ViewUtil.setViewVisibility(View.GONE, AnimationUtils.loadAnimation(activity, R.anim.anim_fade_out), tv_tip) }

    /**
     * Builds a new operation on each call, around the store URL set from the companion, which
     * reads the current shop at that moment.
     */
    override fun getShoppingCartOperation(): ShoppingCartOperation {
        return ShoppingCartOperation(getWebStoreShoppingCartUrlProvider(activity))
    }

    override fun getShoppingCartAdapter(): BaseShoppingCartGroupAdapter {
        return WebStoreShoppingCartGroupAdapter(activity)
    }

    /**
     * The value 5 is repeated as a literal in setShoppingCartType, the URL provider's cartType,
     * the share request's cart_type and native_shoppingcart_type, so these must change together.
     */
    override fun getShoppingCartType(): Int {
        return 5
    }

    override fun setShoppingCartType(): Int {
        return 5
    }

    /**
     * Pending hides are cancelled before the base class tears down the views, because the runnable
     * touches tv_tip.
     */
    override fun onDestroyView() {
        tipHandler.removeCallbacks(hideTipRunnable)
        super.onDestroyView()
    }

    /**
     * Acts only on request 500 with RESULT_OK, and data must then be non-null. It sends the
     * promotion id (0 when missing), the chosen products and shopId (0 when null) to the promotion
     * update. On success it refetches without cache. The progress dialog is dismissed on
     * completion whatever the outcome, and a failure does nothing else.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 500 && resultCode == Activity.RESULT_OK) {
            dialogHUB.showTransparentProgress()
            val promotionId = data!!.getIntExtra("RESULT_DATA_EXT", 0)
            val productList = data.getParcelableArrayListExtra<ShoppingCartProductSingleVo>("RESULT_DATA_SELECT_PRODUCT")
            // Uses the factory keyed by cart type rather than the shoppingCartOperation property.
            val operation = ShoppingCartOperation.getShoppingCartOperation(activity, getShoppingCartType())
            operation.updatePromotionExtProduct(activity, promotionId, productList, shopId ?: 0, object : LeRequestListener() {
                override fun onRequestFailed(url: String, httpContext: HttpContext) {

                }

                override fun onRequestSuccess(url: String, httpContext: HttpContext) {
                    pullShoppingCartData(false)
                }

                override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                    super.onHttpRequestComplete(url, httpContext)
                    dialogHUB.dismiss()
                }
            })

        }
    }

    /**
     * Either address event carrying an AddressVo stores its address_id for the next fetch and
     * fills the three address texts. Other events, null messages and other types are ignored, and
     * no refetch is started here.
     */
    override fun onBusEvent(event: String?, message: Any?) {
        if (("EVENT_SELECT_FLASH_ADDRESS" == event
                        || "EVENT_ADD_LATEST_ADDRESS" == event) && message != null) {
            if (message is AddressVo) {
                submitOrderExVo.address_id = message.address_id
                tv_middle_txt.text = message.add_detail
                tv_bottom_left_txt.text = message.consignee
                tv_bottom_right_txt.text = message.mobile
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        BusManager.getDefault().unRegister("EVENT_SELECT_FLASH_ADDRESS", this)
        BusManager.getDefault().unRegister("EVENT_ADD_LATEST_ADDRESS", this)
    }

    /**
     * Runs the one-time view setup; the progress dialog shown here is dismissed in
     * onShoppingCartDataChanged.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // The object is created only when missing, so delivery and address choices made earlier
        // survive a second pass.
        if (submitOrderExVo == null) {
            submitOrderExVo = SubmitOrderExtVo()
        }
        navigationController.hideNavigationLine(true)
        dialogHUB.showProgress()
        val titleText = TextView(activity)
        titleText.text = "购物车"
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        titleText.setTextColor(resources.getColor(R.color.le_color_white))
        titleText.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        navigationController.setTitle(titleText)
        navigationController.setBackgroundResource(R.drawable.list_topbg_public)
        // The back button finishes the whole hosting activity.
        val leftBtn = LayoutInflater.from(activity).inflate(R.layout.layout_title_left_back, null, false)
        leftBtn.setOnClickListener { activity?.finish() }
        navigationController.setLeftButton(leftBtn)
        navigationController.setBackgroundResource(R.drawable.list_topbg_public)
        val shareImage = ImageView(activity)
        shareImage.setImageDrawable(resources.getDrawable(R.drawable.share_navbar_share))
        // The tap only calls requestShareId, which checks the selection before any network call.
        shareImage.setOnClickListener {
            requestShareId()
        }
        navigationController.setRightButton(shareImage, ViewUtil.dip2px(activity, 0f))

        // These registrations pair with the removals in onDestroy.
        BusManager.getDefault().register("EVENT_SELECT_FLASH_ADDRESS", this)
        BusManager.getDefault().register("EVENT_ADD_LATEST_ADDRESS", this)
        tv_inner_by_store.setOnClickListener(this)
        fl_inner_by_lightning.setOnClickListener(this)
        ll_inner_by_express.setOnClickListener(this)
        ll_address_layout.setOnClickListener(this)
        iv_inner_tip.setOnClickListener(this)
        iv_out_tip.setOnClickListener(this)

        // Type 4 goes out with the first fetch. If the response carries three or more delivery
        // options with one checked, onShoppingCartDataChanged replaces it with that option's type.
        submitOrderExVo.delivery_type = 4

        // The footer holds the invalid-goods group, hidden at first. onShoppingCartDataChanged
        // finds it by the group_invalid id and shows it when products were filtered out.
        val footView = View.inflate(context, R.layout.foot_view_web_store_shopping_cart, null)
        footView.findViewById<View>(R.id.group_invalid).visibility = View.GONE
        mShoppingCartListView.addFooterView(footView)
        ll_submit.setOnClickListener(this)

        // Filters the incoming list in place and returns that same list object to the base class.
        shoppingCartUiHandler = object : ShoppingCartUiHandler {
            override fun onShoppingCartDataUpdate(data: MutableList<ShoppingCartProductSingleVo>?): List<ShoppingCartProductSingleVo> {
                shoppingCartCustomUiHandler.dismissPriceProgress()
                if (invalidProducts == null) {
                    invalidProducts = ArrayList()
                } else {
                    invalidProducts?.clear()
                }
                // The incoming list must be non-null, because the !! throws on null.
                val iterator: MutableIterator<ShoppingCartProductSingleVo> = data!!.iterator()
                while (iterator.hasNext()) {
                    val shoppingCartProductSingleVo = iterator.next()
                    //失效商品从列表中移出，单独展示
                    if (!(shoppingCartProductSingleVo.product_type == 1
                                    || shoppingCartProductSingleVo.price_type == 6
                                    || shoppingCartProductSingleVo.product_status == 0)) {
                        invalidProducts?.add(shoppingCartProductSingleVo)
                        // Removing through the iterator lets the loop edit the list it walks
                        // without a ConcurrentModificationException.
                        iterator.remove()
                    }
                }
                // Sets the moved items to PRODUCT_CHECKED_FALSE in the adapter after filtering.
                mAdapter.setItemChecked(invalidProducts, BaseShoppingCartGroupAdapter.PRODUCT_CHECKED_FALSE, true)
                return data
            }

            // Neither check changes nor list pulls trigger anything here.
            override fun onShoppingCartCheckedChanged(checkedCount: Int) {

            }

            override fun onShoppingCartListPull() {

            }
        }

        // Both lightning icons play the same animated GIF resource.
        Glide.with(context).load(R.drawable.store_shop_1h).asGif().into(iv_out_lightning)
        Glide.with(context).load(R.drawable.store_shop_1h).asGif().into(iv_inner_lighting)
    }

    /**
     * On every lazy resume, hides the login tips view inside the header, if the header and that
     * view exist.
     */
    override fun onLazyOnResume(context: Context?) {
        super.onLazyOnResume(context)
        ViewUtil.setViewVisibility(View.GONE, mHeadView?.findViewById<LinearLayout>(R.id.view_login_tips))
    }

    /**
     * The empty view depends only on cart_product_type_list. After the base class handles the body
     * and the progress dialogs close, the remaining views are refreshed only while the activity is
     * alive and not finishing.
     */
    override fun onShoppingCartDataChanged(messageId: String?, body: ShoppingCartGetAllDataResponse.ShoppingCartBody?) {
        // Set before super runs, so the base class sees type 5 on the adapter's cart object.
        mAdapter?.shoppingCartObject?.native_shoppingcart_type = 5
        if (body?.cart_product_type_list != null && !body.cart_product_type_list.isEmpty()) {
            view_data_empty?.visibility = View.GONE
        } else {
            view_data_empty?.visibility = View.VISIBLE
        }
        super.onShoppingCartDataChanged(messageId, body)
        dialogHUB.dismiss()
        shoppingCartCustomUiHandler.dismissPriceProgress()
        if (activity != null && !activity!!.isFinishing) {
            // Example: selectCount 3 shows the label with (3) appended, and 0 shows the bare
            // label.
            tv_submit_count.text = if (mAdapter.selectCount == 0) "去结算" else "去结算(" + mAdapter.selectCount + ")"
            // Only lists of three or more entries are applied. Indices 0, 1 and 2 drive the store,
            // lightning and express controls in that order, and later entries are skipped. A null
            // or shorter list leaves the delivery views and submitOrderExVo unchanged.
            if (body?.delivery_list != null && body.delivery_list.size >= 3) {
                var index = 0
                for (vo in body.delivery_list) {
                    when (index) {
                        0 -> {
                            // The outer markers show only the checked option, while the inner
                            // views always carry every option. Tags keep each delivery_type so
                            // onClick can compare against it.
                            tv_out_by_store?.visibility = if (vo.checked == true) View.VISIBLE else View.INVISIBLE
                            tv_out_by_store?.text = vo.delivery_name
                            tv_out_by_store?.tag = vo.delivery_type

                            tv_inner_by_store?.text = vo.delivery_name
                            tv_inner_by_store?.tag = vo.delivery_type
                            // address_id is only taken from the checked entry, so after the loop it
                            // holds the checked option's address.
                            if (vo.checked == true) submitOrderExVo.address_id = null
                        }
                        1 -> {
                            fl_out_by_lightning?.visibility = if (vo.checked == true) View.VISIBLE else View.INVISIBLE
                            // Lightning's type is stored under a keyed tag, unlike the plain tags
                            // of the other two options; onClick reads it with the same key.
                            fl_out_by_lightning?.setTag(R.id.tag_tv_out_by_lightning, vo.delivery_type)
                            fl_inner_by_lightning.tag = vo.delivery_type
                            if (vo.checked == true) submitOrderExVo.address_id = vo.address_info?.address_id
                        }
                        2 -> {
                            ll_out_by_express.visibility = if (vo.checked == true) View.VISIBLE else View.INVISIBLE
                            tv_out_by_express.text = vo.delivery_name
                            tv_out_by_express.tag = vo.delivery_type
                            tv_inner_by_express.text = vo.delivery_name
                            tv_inner_by_express.tag = vo.delivery_type
                            if (vo.checked == true) submitOrderExVo.address_id = vo.address_info?.address_id
                        }
                        else -> {

                        }
                    }
                    // The checked entry, whatever its index, copies its error text, support flag
                    // and delivery type into submitOrderExVo. If several are checked, the last one
                    // wins.
                    if (vo.checked == true) {
                        submitOrderExVo.native_error_desc = vo.error_desc
                        submitOrderExVo.native_support = vo.support
                        submitOrderExVo.delivery_type = vo.delivery_type
                        var qrShopVo = vo.shop_info
                        // Falls back to the current store when the option carries no shop info.
                        if (qrShopVo == null) {
                            qrShopVo = StoreOperation.getShop(activity)
                        }
                        //判断是线下配送的话那么选中的就为当前店铺信息
                        if (1 == vo.delivery_type && null != qrShopVo) {
                            iv_arrow.visibility = View.GONE
                            tv_middle_txt.text = qrShopVo.address ?: ""
                            tv_bottom_left_txt.text = qrShopVo.shop_name
                                    ?: ""
                            tv_bottom_right_txt.text = ""
                        } else {
                            iv_arrow.visibility = View.VISIBLE
                            // An address counts only when it has an address_id; otherwise the
                            // placeholder prompts fill all three texts.
                            if (vo.address_info != null && vo.address_info?.address_id != null) {
                                tv_middle_txt.text = vo.address_info?.add_detail
                                tv_bottom_left_txt.text = vo.address_info?.consignee
                                tv_bottom_right_txt.text = vo.address_info?.mobile
                            } else {
                                tv_bottom_left_txt.text = "请选择收货地址"
                                tv_middle_txt.text = "还没有收货地址快去添加吧"
                                tv_bottom_right_txt.text = ""
                            }
                        }
                    }
                    index++
                }
            }
            // The flag is whatever the checked option set, or the earlier value if no option was
            // applied this time.
            if (submitOrderExVo.native_support == true) {
                errorCode = StringUtils.getPriorityCode(body?.flash_error_code)
                textView_desc?.apply {
                    // For delivery type 2, setFlashButtonTxtAndToast sets the text, visibility and
                    // button state. The value returned from this block then overrides the
                    // visibility: visible only when flash_error_code is non-empty. Every other
                    // type hides the view.
                    visibility = if (submitOrderExVo.delivery_type == 2) {
                        setFlashButtonTxtAndToast(errorCode)
                        if (body?.flash_error_code != null && !body.flash_error_code.isEmpty()) View.VISIBLE else View.GONE
                    } else {
                        setLightningSubmitBtnColor(true)
                        View.GONE
                    }
                }
            } else {
                setLightningSubmitBtnColor(false)
                textView_desc.setTextOrGone(submitOrderExVo.native_error_desc)
            }
            val invalidGroup = findViewById<View>(R.id.group_invalid)
            // The group is shown only when the handler moved at least one product out.
            if (!ObjectUtils.isNull(invalidProducts) && invalidProducts != null && invalidProducts!!.isNotEmpty()) {
                ViewUtil.setViewVisibility(View.VISIBLE, invalidGroup)
                val tv_clean_invalid = findViewById<View>(R.id.tv_clean_invalid)
                // maxCount is the full size, so every invalid product gets a row.
                putInvalidProducts(invalidProducts!!, invalidProducts?.size ?: 0)
                // Each update sets a new listener. Confirming deletes whatever invalidProducts
                // holds at tap time, through the adapter.
                tv_clean_invalid.setOnClickListener {
                    val builder = DialogBuilder.buildAlertDialog(context, "是否清空失效商品？", "")
                    builder.setPositiveButton("清空") { dialog, which ->
                        mAdapter.deleteProductList(invalidProducts)
                        dialog.dismiss()
                    }
                    builder.setNegativeButton("取消", null)
                    builder.show()
                }
            } else {
                ViewUtil.setViewVisibility(View.GONE, invalidGroup)
            }
        }
    }

    /**
     * Before every fetch, stamps shop_id from the current store, or -1 when there is none.
     * useCache picks the cached call; otherwise a fresh fetch runs with a transparent progress
     * dialog. Both calls pass this fragment as the listener.
     */
    override fun pullShoppingCartData(useCache: Boolean) {
        if (submitOrderExVo == null) submitOrderExVo = SubmitOrderExtVo()
        submitOrderExVo.shop_id =
                if (StoreOperation.getShop(context) != null) StoreOperation.getShop(context)?.shop_id else -1
        if (useCache) {
            shoppingCartOperation.syncGetCartAllDataWithCache(activity, submitOrderExVo, mAdapter.isUseVipPrice, this)
        } else {
            requestShoppingCartData()
        }
    }

    /**
     * Delivery switches and uncached pulls both go through here.
     */
    override fun requestShoppingCartData() {
        dialogHUB.showTransparentProgress()
        shoppingCartOperation.syncGetCartAllData(activity, submitOrderExVo, mAdapter.isUseVipPrice, this)
    }

    override fun onClick(v: View?) {
        // The base class handles the click first; the ids below are the ones wired in
        // onLazyInitView.
        super.onClick(v)

        when (v?.id) {
            // Each delivery option returns early when the current delivery_type equals its tag, so
            // a repeat tap does not refetch. Otherwise it clears address_id, takes the type from
            // the tag (0 if no tag was set yet), shows only its own outer marker and refetches.
            // The response then redraws everything from the server's checked state.
            R.id.ll_inner_by_express -> {
                if (submitOrderExVo.delivery_type != null && submitOrderExVo.delivery_type == tv_out_by_express.tag) {
                    return
                }
                submitOrderExVo.address_id = null
                submitOrderExVo.delivery_type = (tv_out_by_express.tag ?: 0) as Int
                tv_out_by_store.visibility = View.INVISIBLE
                fl_out_by_lightning.visibility = View.INVISIBLE
                ll_out_by_express.visibility = View.VISIBLE
                requestShoppingCartData()
            }
            R.id.tv_inner_by_store -> {
                if (submitOrderExVo.delivery_type != null && submitOrderExVo.delivery_type == tv_out_by_store.tag) {
                    return
                }
                submitOrderExVo.address_id = null
                submitOrderExVo.delivery_type = (tv_out_by_store.tag ?: 0) as Int
                tv_out_by_store.visibility = View.VISIBLE
                fl_out_by_lightning.visibility = View.INVISIBLE
                ll_out_by_express.visibility = View.INVISIBLE
                requestShoppingCartData()
            }

            R.id.fl_inner_by_lightning -> {
                if (submitOrderExVo.delivery_type != null && submitOrderExVo.delivery_type == fl_out_by_lightning.getTag(R.id.tag_tv_out_by_lightning)) {
                    return
                }
                submitOrderExVo.address_id = null
                submitOrderExVo.delivery_type = (fl_out_by_lightning.getTag(R.id.tag_tv_out_by_lightning) ?: 0) as Int
                tv_out_by_store.visibility = View.INVISIBLE
                fl_out_by_lightning.visibility = View.VISIBLE
                ll_out_by_express.visibility = View.INVISIBLE
                requestShoppingCartData()
            }

            // Requires login. Type 1 returns at once, matching the hidden arrow for it. Type 2
            // opens the lightning address page with the shop id (0 when null), and type 3 opens
            // address management with the current address_id. Any other type does nothing.
            R.id.ll_address_layout -> {
                if (!UserOperation.checkAndLogin(activity)) {
                    return
                }
                when (submitOrderExVo.delivery_type) {
                    1 -> {
                        return
                    }
                    2 -> {
                        //闪送选择地址
                        activity?.let {
                            LightningOrderAddressActivity.jump(it, (submitOrderExVo.shop_id ?: 0).toString(),
                                    4, "PAGER_FROM_STORE")
                        }
                    }
                    3 -> {
                        //配送到家
                        AddressManageActivity.instance(activity, true, submitOrderExVo.address_id)
                    }
                }
            }

            // Both tip icons toggle the same tv_tip and differ only in the right margin set first
            // (20dp here, 10dp for the outer icon). Showing schedules the auto-hide; hiding fades
            // the tip out at once.
            R.id.iv_inner_tip -> {
                val totalParams = tv_tip.layoutParams
                val totalParam = totalParams as RelativeLayout.LayoutParams
                totalParam.rightMargin = ViewUtil.dip2px(activity, 20f)
                tv_tip.layoutParams = totalParam
                if (tv_tip.visibility == View.VISIBLE) {
                    ViewUtil.setViewVisibility(View.GONE, AnimationUtils.loadAnimation(activity, R.anim.anim_fade_out), tv_tip)
                } else {
                    tv_tip.visibility = View.VISIBLE
                    // The tip hides itself 3 seconds after being shown. Quick repeated clicks can
                    // queue several hides.
                    tipHandler.postDelayed(hideTipRunnable, 3000)
                }
            }
            R.id.iv_out_tip -> {
                val totalOutParams = tv_tip.layoutParams
                val totalOutParam = totalOutParams as RelativeLayout.LayoutParams
                totalOutParam.rightMargin = ViewUtil.dip2px(activity, 10f)
                tv_tip.layoutParams = totalOutParam
                if (tv_tip.visibility == View.VISIBLE) {
                    ViewUtil.setViewVisibility(View.GONE, AnimationUtils.loadAnimation(activity, R.anim.anim_fade_out), tv_tip)
                } else {
                    tv_tip.visibility = View.VISIBLE
                    tipHandler.postDelayed(hideTipRunnable, 3000)
                }
            }
            // Needs at least one selected item and a login. The selection from getSelectItem(true)
            // becomes order lines, wrapped with the VIP price flag, 2 and shopId, then handed to
            // the order submit screen marked as coming from the store cart.
            R.id.ll_submit -> {
                if (mAdapter.selectCount == 0) {
                    ToastUtils.showMessage(activity, "请选择商品")
                    return
                }
                if (!UserOperation.checkAndLogin(activity)) {
                    return
                }
                val skuSalesList = BaseShoppingCartGroupAdapter.parserShoppingCartListToOrderList(mAdapter.getSelectItem(true), null)
                val orderSubmitVo = OrderSubmitVo(mAdapter.isUseVipPrice, 2, shopId, skuSalesList)
                orderSubmitVo.shopId = shopId
                orderSubmitVo.pagerFrom = "PAGER_FROM_STORE"
                orderSubmitVo.isFromShoppingCart = true
                OrderService.getInstance().service.pushOrderSubmitActivityWithList(context, orderSubmitVo)
            }
        }
    }

    private fun checkingFlashSubmit(): Boolean {
        var result = true
        if ("" == errorCode || "6002007" == errorCode || "6002012" == errorCode) {
            result = false
        }
        return result
    }

    /**
     * Looks up the button text for the code twice, once for visibility and once for the text. It
     * then passes true for a null or empty code or either of the two listed codes, and false
     * otherwise. Nothing here shows a toast.
     */
    private fun setFlashButtonTxtAndToast(code: String?) {
        textView_desc.visibility = if (TextUtils.isEmpty(StringUtils.getButtonErrorTxtByCode(code))) View.GONE else View.VISIBLE
        textView_desc.setText(StringUtils.getButtonErrorTxtByCode(code))
        if (TextUtils.isEmpty(code) || "6002007" == code || "6002012" == code) {
            setLightningSubmitBtnColor(true)
        } else {
            setLightningSubmitBtnColor(false)
        }
    }

    private fun setLightningSubmitBtnColor(isEnable: Boolean) {
        if (isEnable) {
            ll_submit.background = resources.getDrawable(R.drawable.shape_circular_solid_default)
        } else {
            ll_submit.background = resources.getDrawable(R.drawable.shape_circular_solid_default)
        }
    }

    /**
     * Needs at least one selected item. Only selected items with product_status 0 and product_type
     * 0 are shared, keeping their quantity, sku and image, so the list can be empty even when
     * items are selected.
     */
    private fun requestShareId() {
        if (mAdapter == null || mAdapter.selectCount == 0) {
            ToastUtils.showMessage(activity, "请选择分享的商品")
            return
        }
        val request = ShareShoppingCartRequest()
        // shop_id is set only when shopId is known; otherwise the request keeps its default.
        if (shopId != null) {
            request.shop_id = shopId!!
        }
        request.cart_type = 5
        val list = ArrayList<ProductBaseVo>()
        for (vo in mAdapter.getSelectItem()) {
            if (vo.product_status == 0 && vo.product_type == 0) {
                val suc = ProductBaseVo()
                suc.quantity = vo.quantity
                suc.sku = vo.sku
                suc.image = vo.image
                list.add(suc)
            }
        }
        request.share_product_list = list
        LeHttpHelper(activity).post(
                UrlProvider.getB2cUrl("shoppingcart/insertShoppingcartShareInfo"), request,
                ShareShoppingCartResponse::class.java, object : RequestListener() {
            override fun onHttpRequestBegin(url: String) {
                super.onHttpRequestBegin(url)
                dialogHUB.showTransparentProgress()
            }

            // Always dismisses the progress dialog; the share dialog is built only when code is 0.
            override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                super.onHttpRequestComplete(url, httpContext)
                dialogHUB.dismiss()
                val shareShoppingCartResponse = httpContext.responseObject as ShareShoppingCartResponse
                if (httpContext.code == 0) {
                    val share_id = shareShoppingCartResponse.share_id
                    // Without a stored user, the avatar and nickname stay empty and staff_id stays
                    // 0.
                    val userVo = TokenOperation.getUser(context)
                    var hand_pic_url = ""
                    var nickname = ""
                    var staff_id = 0
                    if (userVo != null) {
                        hand_pic_url = userVo.avatar ?: ""
                        nickname = if (userVo.nickname == null) "" else userVo.nickname
                        staff_id = userVo.staff_id
                    }

                    // Appends the page source, operation, source, staff id, shopId, share_id and
                    // current delivery type as query parameters to the configured base URL.
                    val shareUrl = (LeSettingInfo.get().setting.wx_share_url + "?page_source=" + "/pages/shopIndex/shopCart/main"
                            + "&operation_type=share_cart" + "&utm_source=pelvavik_app" + "&staff_id=" + staff_id
                            + "&shop_id=" + shopId + "&share_id=" + share_id + "&delivery_type=" + submitOrderExVo.delivery_type
                            )

                    val imgList = ArrayList<String>()
                    val size = list.size
                    // At most nine images, because the loop breaks once i exceeds 8. Example: 12
                    // shared items give images 0 to 8, while the slogan still says 12.
                    for (i in 0 until size) {
                        if (i > 8) {
                            break
                        }
                        imgList.add(list[i].image)
                        Log.e("data===", "image = " + list[i].image)
                    }
                    // Shop name and address come from the current store, not from shopId.
                    val vo = InfoVo("", StoreOperation.getShop(activity)?.shop_name, StoreOperation.getShop(activity)?.address, "", hand_pic_url, nickname, shareUrl, "", "", imgList)
                    vo.native_slogan = "推荐你" + list.size + "件好东西"
                    ShareUtils.showShareDialog(activity!!.supportFragmentManager, vo, object : Callback {
                        // Tracks each chosen share type with the staff id, share_id and shopId (0
                        // when null).
                        override fun callback(type: String) {
                            AppTrackUtils.trackShareShoppingCart(activity, type, staff_id.toString(), share_id, shopId
                                    ?: 0, "线上门店")
                        }
                    })
                }
            }
        })
    }

    override fun onLayoutInflate(): Int {
        return R.layout.fragment_web_store_shopping_cart
    }

    /**
     * Rebuilds the rows from scratch on each call by clearing the container first. Status 2 gets
     * the second label, and status 1 or any other status gets the first. Each row hides its bottom
     * line, and its long-click listener returns false, so long clicks are not consumed.
     */
    private fun putInvalidProducts(invalidProducts: List<ShoppingCartProductSingleVo>, maxCount: Int) {
        val layout = findViewById<LinearLayout>(R.id.group_invilad_products)
        layout.removeAllViews()
        var position = 0
        for (shoppingCartProductSingleVo in invalidProducts) {
            // position counts the rows added, so at most maxCount rows appear and the loop skips
            // the rest.
            if (position < maxCount) {
                val view = View.inflate(context, R.layout.adapter_product_invalid_item_layout, null)
                layout.addView(view)
                val textViewTips = view.findViewById<TextView>(R.id.textview_tips)
                when(shoppingCartProductSingleVo.product_status){
                    1 ->textViewTips.text = "缺货"
                    2 ->textViewTips.text = "下架"
                    else -> textViewTips.text = "缺货"
                }
                val imageviewIcon = view.findViewById<ImageView>(R.id.imageview_icon)
                val textviewTitle = view.findViewById<TextView>(R.id.textview_title)
                val textviewDescription = view.findViewById<TextView>(R.id.textview_description)
                val textviewPrice = view.findViewById<TextView>(R.id.textview_price)
                val lineBottom = view.findViewById<View>(R.id.line_bottom)
                ImageHelper.with(context).load(shoppingCartProductSingleVo.image, R.drawable.seat_goods231x231).into(imageviewIcon)
                textviewTitle.text = shoppingCartProductSingleVo.marketing_title
                SpecsUtils.setSpecs(shoppingCartProductSingleVo.attrs, textviewDescription)
                textviewPrice.text = PriceUtils.shoppingCartSizeSpan(PriceUtils.getPrice(shoppingCartProductSingleVo.sale_price))
                ViewUtil.setViewVisibility(View.GONE, lineBottom)

                view.setOnLongClickListener {
                    false
                }
                position++
            }
        }
    }

    companion object {

        @JvmStatic
        fun getWebStoreShoppingCartUrlProvider(context: Context?): ShoppingCartUrlProvider? {
            val urlProvider = ShoppingCartUrlProvider()
            val shop = if (StoreOperation.getShop(context) != null) StoreOperation.getShop(context)?.shop_id.toString() else ""
            urlProvider.shop_id = shop
            urlProvider.baseDataUrl = UrlProvider.getB2cUrl("webStoreShoppingcart/getCartAllData")
            urlProvider.productsSyncUrl = UrlProvider.getB2cUrl("webStoreShoppingcart/synAllShoppingCart")
            urlProvider.shoppingCartCountUrl = UrlProvider.getB2cUrl("/webStoreShoppingcart/getCartCount")
            urlProvider.shoppingCartAddUrl = UrlProvider.getB2cUrl("webStoreShoppingcart/synShoppingCart")
            urlProvider.cartType = 5
            urlProvider.shoppingCartCountChangedKeyEvent = null

            return urlProvider
        }
    }
}
