/*
 * Drives the cart panel for one nearby store. It pulls and syncs that store's cart, shows totals,
 * and offers two submit buttons: store pickup and express delivery. init stores the shop,
 * configures the QrShoppingCartPopFragment that initShoppingCartFragment creates, and starts a
 * pull. Every cart response reaches syncCart, either through dataRequestListener or through the
 * select-all callback. syncCart records the flash error code, saves the shop's cart id, feeds the
 * fragment and redraws prices. A click later reads the shop flags and the saved errorCode to
 * choose between a toast, a dialog, and the stock-checked order submission.
 */
package com.dorvino.pelvavik.ui.fragment.shoppingcart

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.operation.ShoppingCartOperation
import com.dorvino.pelvavik.comm.operation.UserOperation
import com.dorvino.pelvavik.model.request.ShoppingCartBuyAgainRequest
import com.dorvino.pelvavik.model.response.ShoppingCartGetAllDataResponse
import com.dorvino.pelvavik.ui.activity.address.AddressSearchActivity
import com.dorvino.pelvavik.ui.activity.order.submit.OrderSubmitActivity
import com.dorvino.pelvavik.ui.adapter.BaseShoppingCartGroupAdapter
import com.dorvino.pelvavik.ui.fragment.shoppingcart.dialog.ShoppingCartDialogBuilder
import com.dorvino.pelvavik.ui.fragment.shoppingcart.dialog.ShoppingCartStockHelper
import com.dalsaza.libs.core.comm.utils.GridSpaceItemDecoration
import com.dalsaza.libs.core.comm.utils.ToastUtils
import com.dalsaza.libs.core.comm.utils.ViewUtil
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerFrameAdapter
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerViewHolder
import com.dalsaza.libs.core.net.http.HttpContext
import com.dalsaza.libs.core.net.http.RequestListener
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.comm.impl.LeRequestListener
import com.pelvavik.library.le_library.comm.utils.DialogUtil
import com.pelvavik.library.le_library.comm.utils.PriceUtils
import com.pelvavik.library.le_library.comm.utils.StringUtils
import com.pelvavik.library.le_library.comm.view.CenterDialog
import com.pelvavik.library.le_library.config.LeConstant
import com.pelvavik.library.le_library.config.LeSettingInfo
import com.pelvavik.library.le_library.model.OrderSubmitVo
import com.pelvavik.library.le_library.model.ProductSingleVo
import com.pelvavik.library.le_library.model.QrShopVo
import com.pelvavik.library.le_library.model.ShoppingCartProductSingleVo
import com.pelvavik.library.le_library.service.OrderService

import java.util.Formatter

/**
 * des:附近门店流程控制类
 */
class StoreShoppingCartFlowView : ShoppingCartFlowView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Last non-null cart body kept by updatePriceTotalUi; showProductDisabledDialog reads its
     * totals, so it stays null until a sync has returned a body.
     */
    var mBody: ShoppingCartGetAllDataResponse.ShoppingCartBody? = null
    /**
     * Set by init. Cart-id lookups fall back to shop id 0 when it is null, but the express dialog
     * and the out-of-stock paths read it with !!, so those paths expect init to have supplied a
     * shop.
     */
    var shopVo: QrShopVo? = null
    /**
     * Priority flash error code from the last sync, or "" when the body carried none;
     * checkingFlashSubmit decides from it whether express submission may go ahead.
     */
    private var errorCode: String? = ""
    var enableSubmitLightning:Boolean = true
    /**
     * Toast text shown when express submission is refused; updateFlashButtonStatus and
     * setFlashButtonTxtAndToast fill it.
     */
    var lightningSubmitBtnTip:String = ""
    /**
     * Told when cart requests begin and complete, and once more in init before the first pull.
     */
    var cartStatusCallback: QrShoppingCartFragment.QrShoppingCartStatusCallback? = null


    override fun getLayoutResId(): Int = R.layout.dialog_shoppingcart_store_layout

    /**
     * Sends cart edits and refreshes through the store's own cart id, and keeps the submit bar in
     * step with the item count.
     */
    class QrShoppingCartViewHandle(shoppingCartFlowView: ShoppingCartFlowView) : LightningShoppingCartViewHandler(shoppingCartFlowView) {

        override fun addCart(sku: String?, quantity: Int, listener1: LeRequestListener?) {
            // Shows the progress overlay before delegating with promotion id 0; the four-argument
            // overload does not pass promotionId to the sync call.
            shoppingCartFlowView.shoppingCartFragment.dialogHUB.showTransparentProgress()
            addCart(sku, quantity, 0, listener1)
        }

        override fun addCart(sku: String?, quantity: Int, promotionId: Int, listener1: LeRequestListener?) {
            val view = shoppingCartFlowView as StoreShoppingCartFlowView
            val shopId = view.shopVo?.shop_id ?: 0
            // Each shop keeps its own cart id, stored by syncCart, so edits go to the cart of the
            // current store.
            val cartId = QrShoppingCartPopFragment.getCartIdByShopId(context, shopId)
            // Without a caller listener, the response goes through dataRequestListener and
            // therefore through syncCart.
            ShoppingCartOperation.quickShopSyncData(context, 3, cartId, shopId, sku, quantity, listener1 ?: view.dataRequestListener)
        }

        override fun close() {
            super.close()
            val shoppingCartFragment = shoppingCartFlowView.shoppingCartFragment as QrShoppingCartPopFragment
            // The fragment keeps this flag in step with the panel's open state.
            shoppingCartFragment.isFlowViewOpen = false
            // The complimentary icon is hidden each time the panel closes.
            ViewUtil.setViewVisibility(View.GONE, shoppingCartFlowView.findViewById<View>(R.id.iv_complimentary))
        }

        override fun open() {
            super.open()
            val shoppingCartFragment = shoppingCartFlowView.shoppingCartFragment as QrShoppingCartPopFragment
            shoppingCartFragment.isFlowViewOpen = true
        }

        /**
         * Example: with no selected items, both buttons turn gray and the method returns early,
         * leaving btn_submit and the totals row as they were. With 2 selected and count "3", both
         * bars are enabled and pickup is colored by the shop's pickup flag; the express color is
         * left to updateFlashButtonStatus. With count "0", both bars are grayed, disabled and the
         * badge is hidden.
         */
        override fun setShoppingCartCount(count: String?) {
            val textView = shoppingCartFlowView.findViewById<View>(R.id.textview_shoppingcart_count) as TextView
            textView.text = count
            val shoppingCartFragment = shoppingCartFlowView.shoppingCartFragment
            val selectCount = shoppingCartFragment?.mAdapter?.selectCount ?: 0
            if (selectCount == 0) {
                (shoppingCartFlowView as StoreShoppingCartFlowView).setStoreSubmitBtnColor(false)
                (shoppingCartFlowView as StoreShoppingCartFlowView).setLightningSubmitBtnColor(false)
                return
            } else {
                if (!TextUtils.isEmpty(count) && "0" != count) {
                    shoppingCartFlowView.findViewById<LinearLayout>(R.id.ll_submit_express).isEnabled = true
                    shoppingCartFlowView.findViewById<LinearLayout>(R.id.ll_submit_store).isEnabled = true
                    val isSupportPick = (shoppingCartFlowView as StoreShoppingCartFlowView).shopVo?.is_suport_pick() == 1
                    (shoppingCartFlowView as StoreShoppingCartFlowView).setStoreSubmitBtnColor(isSupportPick)
                    // The count badge copies the visibility of the cart icon instead of being
                    // forced visible.
                    ViewUtil.setViewVisibility(shoppingCartFlowView.viewHandler.iconView.visibility, textView)
                } else {
                    // Restores the default express description that a flash error code may have
                    // replaced.
                    shoppingCartFlowView.findViewById<TextView>(R.id.textView_desc).text = "1小时送到家"
                    (shoppingCartFlowView as StoreShoppingCartFlowView).setStoreSubmitBtnColor(false)
                    (shoppingCartFlowView as StoreShoppingCartFlowView).setLightningSubmitBtnColor(false)
                    shoppingCartFlowView.findViewById<LinearLayout>(R.id.ll_submit_express).isEnabled = false
                    shoppingCartFlowView.findViewById<LinearLayout>(R.id.ll_submit_store).isEnabled = false
                    ViewUtil.setViewVisibility(View.GONE, textView)
                }
            }
            // This line is reached only with a non-zero selection, so it enables the button.
            shoppingCartFlowView.findViewById<Button>(R.id.btn_submit).isEnabled = selectCount != 0
            // A null, empty or "0" count hides both the totals row and the discount line.
            if (count.isNullOrEmpty() || "0" == count) {
                ViewUtil.setViewVisibility(View.GONE, shoppingCartFlowView.findViewById<View>(R.id.ll_total_layout))
                ViewUtil.setViewVisibility(View.GONE, shoppingCartFlowView.findViewById<TextView>(R.id.textview_shoppingcart_coupon_price))
            } else {
                ViewUtil.setViewVisibility(View.VISIBLE, shoppingCartFlowView.findViewById<TextView>(R.id.textview_shoppingcart_coupon_price))
                ViewUtil.setViewVisibility(View.VISIBLE, shoppingCartFlowView.findViewById<View>(R.id.ll_total_layout))
            }
        }

        override fun updateShoppingCartData() {
            val storeShoppingCartFlowView = shoppingCartFlowView as StoreShoppingCartFlowView
            // A refresh pulls server data for the store's cart rather than redrawing local state.
            storeShoppingCartFlowView.startSync()
        }

    }

    /**
     * Returns true only when the shop's flash flag is not 0 and errorCode is "" or "6002012". A
     * null shopVo makes the first test null, not 0, so it passes. The four address codes open a
     * confirm dialog, "6002009" opens the product split dialog, and any other code shows
     * lightningSubmitBtnTip. Every refused case returns false.
     */
    private fun checkingFlashSubmit(): Boolean {
        if (shopVo?.is_suport_flash() == 0) {
            ToastUtils.showMessage(context, lightningSubmitBtnTip)
            return false
        }
        val error = errorCode
        if (error == "" || "6002012" == error) {
            return true
        } else {
            if (error == "6002001" || error == "6002004" || error == "6002011" || error == "6002005") {
                //跳转到修改收货地址页面
                CenterDialog.Builder(context).setMessage("当前地址暂不支持送货上门，是否立即修改地址?")
                    .setNegativeButton("取消") { dialog, which ->
                        dialog.dismiss()
                    }
                    .setPositiveButton("确认") { dialog, which ->
                        AddressSearchActivity.invokeActivity(context, shopVo?.shop_id)
                        dialog.dismiss()
                    }.show()
            } else if ("6002009" == error) {
                //有不可购买的商品提示
                showProductDisabledDialog()
            } else {
                ToastUtils.showMessage(context, lightningSubmitBtnTip)
            }
        }

        return false
    }

    companion object {

        const val TYPE_SUBMIT_STORE_ORDER = "TYPE_SUBMIT_STORE_ORDER"
        const val TYPE_SUBMIT_LIGHTNING_ORDER = "TYPE_SUBMIT_LIGHTNING_ORDER"

    }

    /**
     * 根据错误码设置提交按钮文案和颜色
     */
    private fun setFlashButtonTxtAndToast(code: String) {
        // Both the toast text and the button caption come from StringUtils for the same code.
        lightningSubmitBtnTip = StringUtils.getClickButtonToastByCode(code)
        findViewById<TextView>(R.id.textView_desc).text = StringUtils.getButtonErrorTxtByCode(code)
        // These are the two codes that keep the express bar colored: checkingFlashSubmit lets
        // "6002012" through and turns "6002009" into the product dialog, while every other code
        // grays the bar.
        if (code == "6002009" || code == "6002012") {
            setLightningSubmitBtnColor(true)
        } else {
            setLightningSubmitBtnColor(false)
        }
    }

    private fun setLightningSubmitBtnColor(isEnable: Boolean) {
        if (isEnable) {
            findViewById<LinearLayout>(R.id.ll_submit_express).setBackgroundColor(Color.parseColor("#fab400"))
        } else {
            findViewById<LinearLayout>(R.id.ll_submit_express).setBackgroundColor(context.resources.getColor(R.color.le_color_bg_gray))
        }
    }


    private fun setStoreSubmitBtnColor(isEnable: Boolean) {
        if (isEnable) {
            findViewById<LinearLayout>(R.id.ll_submit_store).setBackgroundColor(context.resources.getColor(R.color.le_color_bg_primary))
        } else {
            findViewById<LinearLayout>(R.id.ll_submit_store).setBackgroundColor(context.resources.getColor(R.color.le_color_bg_gray))
        }
    }

    /**
     * Builds a dialog that splits the selected items into those without flash support and those
     * with it. Its store button submits type 2. Its express button first unchecks the unsupported
     * items on the server and then opens order submission with what stays selected.
     */
    private fun showProductDisabledDialog() {
        var supportNullList: ArrayList<ShoppingCartProductSingleVo> = ArrayList()
        var supportList: ArrayList<ShoppingCartProductSingleVo> = ArrayList()
        // The dialog splits the selected items in two: products whose pelvavik_flash says support,
        // and all the rest, including those with no flash info.
        val data = shoppingCartFragment.mAdapter.getSelectItem(true)
        // Selected items are cast to ShoppingCartProductSingleVo to read pelvavik_flash; an item
        // of another ProductSingleVo type would fail here.
        for (vo: ProductSingleVo in data) {
            vo as ShoppingCartProductSingleVo
            val flashInfo = vo.pelvavik_flash
            if (flashInfo != null && flashInfo.support) {
                supportList.add(vo)
            } else {
                supportNullList.add(vo)
            }
        }
        val contentView = View.inflate(context, R.layout.dialog_near_store_checking, null)
        val tvAllProductsPrice = contentView.findViewById<TextView>(R.id.tv_all_products_price)
        val tvDiscountPrice = contentView.findViewById<TextView>(R.id.tv_discount_price)
        // One decoration instance is added to both horizontal lists.
        val decoration = GridSpaceItemDecoration.Builder(activity)
            .setVerticalSpan(R.dimen.margin_4_8)
            .setColorResource(R.color.le_transparent)
            .setShowLastLine(false)
            .build()
        // 不支持送货上门的商品
        val rvSupportLightning = contentView.findViewById<RecyclerView>(R.id.rcv_unsupported_lightning)
        rvSupportLightning.addItemDecoration(decoration)
        rvSupportLightning.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val mAdapter = StoreCheckingProductAdapter(context)
        rvSupportLightning.adapter = mAdapter
        // The top list shows items with no flash info or with support false.
        mAdapter.resetData(supportNullList)
        // 全部商品价格
        if (mBody != null) {
            tvAllProductsPrice.text = PriceUtils.getPrice(mBody?.total_money)
            tvDiscountPrice.text = String.format("已优惠：%s", PriceUtils.getPrice(mBody?.coupon_money))
        }
        // 所选商品数量
        val tvBuyAllTip = contentView.findViewById<TextView>(R.id.tv_buy_all_tip)
        // Sums quantities, not rows: two items with quantities 1 and 3 give "购买全部商品(4件)".
        var count = 0;
        for (vo in data) {
            count += vo.quantity
        }
        tvBuyAllTip.text = Formatter().format("购买全部商品(%d件)", count).toString()
        //提交到门店
        val btnSubmitStore = contentView.findViewById<Button>(R.id.button_submit_store_order)
        btnSubmitStore.setOnClickListener(View.OnClickListener {
            // The store button goes through the same stock check as the pickup bar.
            submitStoreOrder(2)
        })
        val btnSubmitExpress = contentView.findViewById<Button>(R.id.button_submit_flash)
        // 支持门店自提和送货上门的商品
        val rvNotSupportedLightning = contentView.findViewById<RecyclerView>(R.id.rcv_support_lightning)
        val llSupportLightning = contentView.findViewById<LinearLayout>(R.id.ll_support_lightning)
        // 只有支持门店自提和送货上门的商品有数据才显示
        if (supportList.size > 0) {
            llSupportLightning.visibility = View.VISIBLE
            rvNotSupportedLightning.addItemDecoration(decoration)
            rvNotSupportedLightning.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            val mAdapterSupportLightning = StoreCheckingProductAdapter(context)
            rvNotSupportedLightning.adapter = mAdapterSupportLightning
            mAdapterSupportLightning.resetData(supportList)
        } else {
            llSupportLightning.visibility = View.GONE
        }
        // 提交弹层
        val dialog = DialogUtil.getCenterDialog(context, contentView, DialogUtil.DialogGravity.CENTER)
        contentView.findViewById<ImageView>(R.id.imageView_close).setOnClickListener { v ->
            if (dialog != null && dialog.isShowing) {
                dialog.dismiss()
            }
        }
        // Dismisses the dialog, unchecks each unsupported item through a sync call, and opens
        // order submission only after the server answers.
        btnSubmitExpress.setOnClickListener {
            if (dialog != null && dialog.isShowing) {
                dialog.dismiss()
            }
            // 取消勾选不支持送货上门的商品
            var carts = ArrayList<ShoppingCartBuyAgainRequest.HandlerCart>()
            for (vo: ProductSingleVo in supportNullList) {
                vo as ShoppingCartProductSingleVo
                val cart = ShoppingCartBuyAgainRequest.HandlerCart()
                // Each entry carries quantity 0 and is_check 0 for its sku and product_type, which
                // is how the request unchecks the item.
                cart.cart_type = 0
                cart.sku = vo.sku
                cart.quantity = 0
                cart.hander_type = 1
                cart.is_check = 0
                cart.product_type = vo.product_type
                carts.add(cart)
            }
            // shop_id may be null; the cart-id lookup and the sync call both fall back to 0.
            val shopId = shopVo!!.shop_id
            ShoppingCartOperation.quickQrShopSyncData(context, 3,
                QrShoppingCartPopFragment.getCartIdByShopId(context, shopId ?: 0), shopVo!!.shop_id ?: 0, carts, object : RequestListener() {
                    override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                        super.onHttpRequestComplete(url, httpContext)
                        // A response that is not OK ends here, so no order page opens.
                        if (httpContext.code != LeConstant.CODE.CODE_OK) return
                        val response = httpContext.responseObject as ShoppingCartGetAllDataResponse
                        val data = response.body.cart_product_type_list
                        // For each returned group a non-empty list replaces the adapter data, and
                        // an empty or null one clears it.
                        ShoppingCartOperation.iteratorShoppingData(data) { i, data ->
                            if (data != null && !data.isEmpty()) {
                                shoppingCartFragment.mAdapter.resetData(data)
                            } else {
                                shoppingCartFragment.mAdapter.clearData()
                            }
                        }
                        // Reads the selection after the reload, so only items the server left
                        // checked reach the order.
                        val selectItem = shoppingCartFragment.mAdapter.getSelectItem(true)
                        val orders = BaseShoppingCartGroupAdapter.parserShoppingCartListToOrderList(selectItem, null)
                        // This path submits type 4, as the express bar does in onClick, and opens
                        // OrderSubmitActivity directly.
                        val vo = OrderSubmitVo(shoppingCartFragment.mAdapter.isUseVipPrice, 4, shopVo?.shop_id, orders)
                        vo.pagerFrom = "PAGER_FROM_STORE"
                        vo.isFromShoppingCart = true
                        // The order page opens only when checkAndLogin returns true.
                        if (UserOperation.checkAndLogin(context)) {
                            OrderSubmitActivity.pushActivity(context, vo)
                        }
                    }

                })
        }
        dialog.show()
    }

    /**
     * Shows only the item image, using a placeholder until it loads.
     */
    private class StoreCheckingProductAdapter(context: Context) : BaseRecyclerFrameAdapter<ShoppingCartProductSingleVo>(context) {

        override fun onViewCreate(viewType: Int, inflater: LayoutInflater, parent: ViewGroup?): View {
            return inflater.inflate(R.layout.adapter_store_checking_product, parent, false)
        }

        override fun onViewAttach(position: Int, item: ShoppingCartProductSingleVo, viewHolder: BaseRecyclerViewHolder) {
            val iamgeView = viewHolder.findViewById<ImageView>(R.id.iamgeView_goods_image)
            ImageHelper.with(context).load(item.image, R.drawable.seat_goods231x231).into(iamgeView)
        }
    }

    private fun startSync() {
        val shopId = shopVo?.shop_id ?: 0
        // The response goes to dataRequestListener, which ends in syncCart.
        ShoppingCartOperation.quickShopPullData(context, 3, QrShoppingCartPopFragment.getCartIdByShopId(context, shopId), shopId, dataRequestListener)
    }


    /**
     * 商城购物车弹层提交操作
     */
    private fun submitStoreOrder(submitType: Int) {
        // The stock check reports an id. With 0, the order opens straight away. With 1 or any
        // other value, an out-of-stock dialog is built, with true or false, and operationListener
        // handles the request that dialog makes.
        ShoppingCartStockHelper.saleQRStockCheck(shoppingCartFragment.mAdapter, false, 3) { id, stockCount, outStockProduct ->
            val operationListener = object : RequestListener() {

                override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                    super.onHttpRequestComplete(url, httpContext)
                    // On an OK response the adapter is reloaded from the returned groups before
                    // the order list is rebuilt, because the dialog's request may have changed the
                    // cart.
                    if (httpContext.code == LeConstant.CODE.CODE_OK) {
                        val shoppingCartGetAllDataResponse = httpContext.responseObject as ShoppingCartGetAllDataResponse
                        val data = shoppingCartGetAllDataResponse.body.cart_product_type_list
                        ShoppingCartOperation.iteratorShoppingData(data) { i, data ->
                            if (data != null && !data.isEmpty()) {
                                shoppingCartFragment.mAdapter.resetData(data)
                            } else {
                                shoppingCartFragment.mAdapter.clearData()
                            }
                        }
                        // 重新解析订单的产品
                        val submitOrderProductVoList = BaseShoppingCartGroupAdapter.getSelectProductList(submitType, true, shoppingCartFragment.mAdapter)

                        // Unlike the id 0 branch, this path does not set isFromShoppingCart.
                        val vo = OrderSubmitVo(shoppingCartFragment.mAdapter.isUseVipPrice, submitType, shopVo?.shop_id, submitOrderProductVoList)
                        vo.shopId = shopVo?.shop_id
                        vo.pagerFrom = "PAGER_FROM_STORE"
                        OrderService.getInstance().service.pushOrderSubmitActivityWithList(context, vo)
                    }
                }
            }
            when (id) {
                1 -> {
                    ShoppingCartDialogBuilder.buildQROutStockDialog(context, shoppingCartFragment.source,
                        true, shoppingCartFragment.mAdapter, outStockProduct, shopVo!!, operationListener)
                }
                0 -> {
                    val submitOrderProductVoList = BaseShoppingCartGroupAdapter.getSelectProductList(submitType, true, shoppingCartFragment.mAdapter)
                    val vo = OrderSubmitVo(shoppingCartFragment.mAdapter.isUseVipPrice, submitType, shopVo?.shop_id, submitOrderProductVoList)
                    vo.shopId = shopVo?.shop_id
                    vo.pagerFrom = "PAGER_FROM_STORE"
                    vo.isFromShoppingCart = true
                    OrderService.getInstance().service.pushOrderSubmitActivityWithList(context, vo)
                }
                else -> {
                    ShoppingCartDialogBuilder.buildQROutStockDialog(context, shoppingCartFragment.source,
                        false, shoppingCartFragment.mAdapter, outStockProduct, shopVo!!, operationListener)
                }
            }

        }
    }

    /**
     * Has three outcomes. When the shop's flash flag is 0, the bar is grayed and given fixed texts
     * while errorCode stays as it was. When the body lists error codes, the priority code is
     * stored and drives the bar. Otherwise errorCode is cleared and the color follows the counts.
     */
    private fun updateFlashButtonStatus(body: ShoppingCartGetAllDataResponse.ShoppingCartBody?) {

        if (shopVo?.is_suport_flash() == 0) {
            // 此门店不支持闪购
            setLightningSubmitBtnColor(false)
            findViewById<TextView>(R.id.textView_desc).setText("门店暂不支持")
            lightningSubmitBtnTip="该门店尚未开通1小时达服务"
        } else {
            // 获取优先错误码
            if (body != null && !body.flash_error_code.isNullOrEmpty()) {
                // The priority code is stored before the button update, so a click made after this
                // sync checks the same code that the button shows.
                val code = StringUtils.getPriorityCode(body.flash_error_code)
                errorCode = code
                setFlashButtonTxtAndToast(code)
            } else {
                findViewById<TextView>(R.id.textView_desc).text = "1小时送货到家"
                errorCode = ""
                // A null body gives null here, not 0, so the color then depends only on the
                // fragment's selection count.
                if (body?.total_count == 0 || (shoppingCartFragment?.mAdapter?.selectCount ?: 0) == 0) {
                    setLightningSubmitBtnColor(false)
                } else {
                    setLightningSubmitBtnColor(true)
                }
            }
        }
    }

    /**
     * A null body leaves mBody and the shown prices unchanged.
     */
    private fun updatePriceTotalUi(body: ShoppingCartGetAllDataResponse.ShoppingCartBody?) {
        if (body != null) {
            mBody = body
            findViewById<TextView>(R.id.textview_shoppingcart_total_price).text = PriceUtils.shoppingCartSizeSpan(PriceUtils.getPrice(body.total_money))
            val quantityPriceTextView = findViewById<TextView>(R.id.textview_shoppingcart_coupon_price)
            val saveMoneyText = String.format("已优惠：%s", PriceUtils.getPrice(body.coupon_money))
            quantityPriceTextView.text = saveMoneyText
        }
    }



    /**
     * 隐藏提交栏并监听购物车数据变化
     */
    override fun attachWindows() {
        // Hides the fragment's own submit bar because this view supplies its own buttons, then
        // routes fragment data changes to the price and flash updates.
        super.attachWindows()
        val fragment = shoppingCartFragment as QrShoppingCartPopFragment
        fragment.setVisibleSubmitView(View.GONE)
        fragment.shoppingCartDataHandler = object : ShoppingCartOperation.ShoppingCartOperationHandler {
            override fun onShoppingCartDataChanged(requestApi: String?, body: ShoppingCartGetAllDataResponse.ShoppingCartBody?) {
                // 更新价格
                updatePriceTotalUi(body)
                // 更新闪购按钮状态
                updateFlashButtonStatus(body)
            }

            // Failure, sync-complete and action callbacks are ignored here.
            override fun onShoppingCartSyncFailed(response: ShoppingCartGetAllDataResponse?) {

            }

            override fun onShoppingCartSyncComplete() {

            }

            override fun onShoppingCartAction(type: String?) {

            }
        }
    }

    /**
     * Supplies the store handler, so count updates and refreshes use the store logic above.
     */
    override fun getShoppingCartViewHandler(): ShoppingCartFlowViewHandler = QrShoppingCartViewHandle(this)

    /**
     * Configures the fragment for this store, wires the select-all callback, tells
     * cartStatusCallback it is complete, starts the first pull and sets up the submit bars.
     */
    fun init(shopVo: QrShopVo?) {
        this.shopVo = shopVo
        (shoppingCartFragment as QrShoppingCartPopFragment).isVisibleCleanButton = false
        (shoppingCartFragment as QrShoppingCartPopFragment).setSource(3)
        (shoppingCartFragment as QrShoppingCartPopFragment).shopVo = shopVo
        (shoppingCartFragment as QrShoppingCartPopFragment).isNearStoreCart = true
        (shoppingCartFragment as QrShoppingCartPopFragment).setSelectAllCallBack { response ->
            syncCart(response)
            val selectCount = shoppingCartFragment?.mAdapter?.selectCount ?: 0
            setStoreSubmitBtnColor(selectCount != 0)
            setStoreSubmitBtnColor(selectCount != 0)
        }
        cartStatusCallback?.onRequestComplete()
        // The pull must come after shopVo is set, since the cart id is looked up by its shop id.
        startSync()

        // Without a promotion setting, the text from the layout stays.
        if (!TextUtils.isEmpty(LeSettingInfo.get().setting.store_promotion_desc)) {
            findViewById<TextView>(R.id.store_promotion_desc).text = LeSettingInfo.get().setting.store_promotion_desc
        }
        // Both bars are handled by onClick in this class.
        findViewById<LinearLayout>(R.id.ll_submit_express).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_submit_store).setOnClickListener(this)
        // Both branches of setShoppingCartCount gray the two bars for "0", so the bar starts
        // inactive until data arrives.
        viewHandler.setShoppingCartCount("0")
    }

    /**
     * init, close and open cast the fragment to this type.
     */
    override fun initShoppingCartFragment(): LightningShoppingCartFragment {
        return QrShoppingCartPopFragment()
    }

    /**
     * Shows the progress overlay and notifies cartStatusCallback around each request, passes
     * successes to syncCart, and ignores failures.
     */
    var dataRequestListener: LeRequestListener = object : LeRequestListener() {
        override fun onHttpRequestBegin(url: String) {
            super.onHttpRequestBegin(url)
            activity.dialogHUB.showTransparentProgress()
            cartStatusCallback?.onRequestBegin()
        }

        override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
            super.onHttpRequestComplete(url, httpContext)
            activity.dialogHUB.dismiss()
            cartStatusCallback?.onRequestComplete()
        }

        override fun onRequestSuccess(url: String, httpContext: HttpContext) {
            // Only cart data responses are expected here; any other response object would fail the
            // cast.
            val response = httpContext.responseObject as ShoppingCartGetAllDataResponse
            syncCart(response)
        }

        override fun onRequestFailed(url: String, httpContext: HttpContext) {}
    }

    /**
     * 处理购车车返回的数据
     * @param response
     */
    fun syncCart(response: ShoppingCartGetAllDataResponse) {
        updateFlashButtonStatus(response.body)
        QrShoppingCartPopFragment.saveCartIdInShopId(activity, shopVo?.shop_id ?: 0, response.body.cart_id)
        shoppingCartFragment.onShoppingCartDataChanged(null, response.body)
        updatePriceTotalUi(response.body)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        val id = v.id
        when (id) {
            // Pickup needs the shop's pickup flag set to 1, then a logged-in user, and then
            // submits type 2.
            R.id.ll_submit_store -> {
                val supportStore = shopVo?.is_suport_pick() == 1
                if (!supportStore) {
                    ToastUtils.showMessage(context, "该门店尚未开通门店自提")
                    return
                }
                if (UserOperation.checkAndLogin(context)) {
                    submitStoreOrder(2)
                }
            }

            R.id.ll_submit_express -> {
                // The login check comes before checkingFlashSubmit, so its dialogs and toasts
                // appear only for logged-in users; passing both submits type 4.
                if (UserOperation.checkAndLogin(context)) {
                    if (checkingFlashSubmit())
                        submitStoreOrder(4)
                }
            }
        }
    }

    /**
     * Slides the cart frame between outHeight and inHeight. Example: popWindowMaxHeight 600px with
     * 47dp as 94px gives outHeight 506, and a 100px header gives inHeight 102; opening moves the
     * frame from 506 down to 102 offset, and closing reverses this.
     */
    override fun startAnimation(isOpen: Boolean) {
        val shoppingCartContainsFrame = findViewById<View>(R.id.shoppingCartContainsFrame)
        val groupHeaderLayoutHeight = findViewById<View>(R.id.group_header).measuredHeight
        val outHeight = popWindowMaxHeight.toInt() - ViewUtil.dip2px(context, 47f)
        val inHeight = groupHeaderLayoutHeight + 2
        val translateAnimation: Animation
        if (isOpen) {
            translateAnimation = TranslateAnimation(0f, 0f, outHeight.toFloat(), inHeight.toFloat())
            // The fragment is opened and the frame shown before the animation starts, so the frame
            // is visible while it slides in.
            openShoppingCartFragment()
            ViewUtil.setViewVisibility(View.VISIBLE, shoppingCartContainsFrame)
        } else {
            translateAnimation = TranslateAnimation(0f, 0f, inHeight.toFloat(), outHeight.toFloat())
            translateAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationEnd(animation: Animation) {
                    // The frame is hidden only when the closing slide ends.
                    ViewUtil.setViewVisibility(View.GONE, shoppingCartContainsFrame)
                }

                override fun onAnimationStart(animation: Animation) {

                }

                override fun onAnimationRepeat(animation: Animation) {

                }
            })
        }
        // With fillAfter false, the frame goes back to its layout position once the animation
        // finishes.
        translateAnimation.fillAfter = false
        //LinearInterpolator 应为一个线性的插入器
        translateAnimation.interpolator = LinearInterpolator()
        // Each slide runs once, linearly, over 300 ms.
        translateAnimation.duration = 300
        translateAnimation.repeatCount = 0
        shoppingCartContainsFrame.startAnimation(translateAnimation)
    }
}
