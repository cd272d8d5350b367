/*
 * Builds the shopping-cart dialogs: deleting an exchange item, out-of-stock notices before
 * ordering, choosing a pickup store, entering a quantity, a product-replacement notice and two-way
 * settlement menus. Each builder inflates its own layout and wires its buttons. A button then
 * either calls back through one of the nested listener interfaces or fills an OrderSubmitVo and
 * passes it to OrderService, which opens order submission. The object keeps no state of its own.
 * Shared state lives in the ShoppingCartAdapterOperation passed in, whose selected items these
 * dialogs read and sometimes change (check flags, shop_quantity).
 */
package com.dorvino.pelvavik.ui.fragment.shoppingcart.dialog

import android.app.Dialog
import android.content.Context
import android.text.InputFilter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.operation.ShoppingCartOperation
import com.dorvino.pelvavik.kotlin.findViewByIdExt
import com.dorvino.pelvavik.model.request.ShoppingCartBuyAgainRequest
import com.dorvino.pelvavik.model.response.PostShoppingCartResponse
import com.dorvino.pelvavik.ui.activity.flash.LightningHomeActivity
import com.dorvino.pelvavik.ui.activity.order.OrderSelectStoreActivity
import com.dorvino.pelvavik.ui.activity.store.shoppingcart.WebStoreShoppingCartActivity
import com.dorvino.pelvavik.ui.adapter.BaseShoppingCartGroupAdapter
import com.dorvino.pelvavik.ui.adapter.ShoppingCartStoreAdapter
import com.dorvino.pelvavik.ui.fragment.shoppingcart.QrShoppingCartPopFragment
import com.dorvino.pelvavik.ui.fragment.shoppingcart.ShoppingCartAdapterOperation
import com.dorvino.pelvavik.ui.shoppingcartref.RootShoppingCartActivity
import com.dalsaza.libs.core.comm.utils.ArrayUtil
import com.dalsaza.libs.core.comm.utils.DeviceUtil
import com.dalsaza.libs.core.comm.utils.DialogBuilder
import com.dalsaza.libs.core.comm.utils.NavigationUtil
import com.dalsaza.libs.core.comm.utils.ViewUtil
import com.dalsaza.libs.core.net.http.RequestListener
import com.pelvavik.library.le_library.comm.helper.CitiesHelper
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.comm.interfaces.ICartSettlementOption
import com.pelvavik.library.le_library.comm.utils.DialogUtil
import com.pelvavik.library.le_library.comm.utils.TestABUtil
import com.pelvavik.library.le_library.comm.view.DialogViewHelper
import com.pelvavik.library.le_library.comm.view.rclayout.RCSquareImageView
import com.pelvavik.library.le_library.config.LeSettingInfo
import com.pelvavik.library.le_library.kotlin.setTextOrGone
import com.pelvavik.library.le_library.model.Coupon
import com.pelvavik.library.le_library.model.FlashInfo
import com.pelvavik.library.le_library.model.OrderSubmitVo
import com.pelvavik.library.le_library.model.ProductBaseVo
import com.pelvavik.library.le_library.model.QrShopVo
import com.pelvavik.library.le_library.model.RefreshCartsInfo
import com.pelvavik.library.le_library.model.ShoppingCartProductSingleVo
import com.pelvavik.library.le_library.model.response.GetOrderShopsResponse
import com.pelvavik.library.le_library.model.transform.ProductTransform
import com.pelvavik.library.le_library.service.OrderService
import java.util.Locale

object ShoppingCartDialogBuilder {

    /**
     * Callback for the delete-exchange-item confirmation; it receives the cart operation resolved
     * for the dialog's cart type.
     */
    interface ShoppingCartExchangeProductListener {
        fun onExchangeDelete(operation: ShoppingCartOperation)
    }

    /**
     * Receives the number entered in the quantity dialog; it is not called when the field is left
     * empty.
     */
    interface ShoppingCartCountChangedListener {
        fun onQuantifyChanged(quantify: Int)
    }

    @JvmStatic
    fun buildDeleteExchangeProduct(context: Context, cartType: Int, listener: ShoppingCartExchangeProductListener) {
        val builder = DialogBuilder.buildAlertDialog(context, "是否删除此换购商品", null)
        builder.setNegativeButton("否", null)
        builder.setPositiveButton("删除") { dialog, which ->
            val operation: ShoppingCartOperation = ShoppingCartOperation.getShoppingCartOperation(context, cartType)
            listener.onExchangeDelete(operation)
        }.show()
    }

    @JvmStatic
    fun buildOutStockDialog(
            context: Context?,
            canSubmit: Boolean,
            adapterOperation: ShoppingCartAdapterOperation?,
            saleOutItems: List<ShoppingCartProductSingleVo>,
            exchangeCouponList: List<Coupon>?
    ) {
        // Passes a null listener, so the submit button falls back to the built-in order submission
        // below.
        buildOutStockDialog(context, canSubmit, adapterOperation, saleOutItems, exchangeCouponList, null)
    }

    @JvmStatic
    fun buildOutStockDialog(
            context: Context?,
            canSubmit: Boolean,
            adapterOperation: ShoppingCartAdapterOperation?,
            saleOutItems: List<ShoppingCartProductSingleVo>,
            exchangeCouponList: List<Coupon>?,
            listener: View.OnClickListener?
    ) {
        // With no context there is nothing to inflate, so no dialog is created.
        context ?: return

        val builder = DialogViewHelper.DialogViewBuilder()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_shoppingcart_saleout_layout, null)
        view.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        builder.setContentView(view)
        // Caps the dialog at 471dp, converted to pixels for the current screen density.
        builder.setMaxHeight(ViewUtil.dip2px(context, 471f))

        // The dialog is created before the click handler so the handler can close over it and
        // dismiss it.
        val dialog = DialogViewHelper.buildLeDialog(context, builder)

        val title = view.findViewByIdExt<TextView>(R.id.tv_content)
        val mainContainer = view.findViewByIdExt<LinearLayout>(R.id.ll_products)
        val btnSubmit = view.findViewByIdExt<Button>(R.id.btn_submit)
        val tvTitle = view.findViewByIdExt<TextView>(R.id.tv_bottom)

        title.text = "以下商品本单暂不支持购买"

        // canSubmit decides whether the user may continue past the unavailable items; when false,
        // both the submit button and the bottom text are hidden.
        if (canSubmit) {
            ViewUtil.setViewVisibility(View.VISIBLE, btnSubmit, tvTitle)
        } else {
            ViewUtil.setViewVisibility(View.GONE, btnSubmit, tvTitle)
        }

        // Dismisses first; a supplied listener then replaces the default submission completely,
        // which is why it returns straight after calling it.
        btnSubmit.setOnClickListener(View.OnClickListener { v ->
            dialog.dismiss()

            if (null != listener) {
                listener.onClick(v)
                return@OnClickListener
            }

            if (canSubmit) {
                // In the submittable case the selected products are gathered with the extra true
                // flag, and the order is marked to ignore gift stock.
                val list =
                        BaseShoppingCartGroupAdapter.getSelectProductList(1, true, adapterOperation)

                // adapterOperation may be null, in which case the VIP-price flag passed here is
                // null as well.
                val vo = OrderSubmitVo(adapterOperation?.isUseVipPrice, 1, 0, list)
                // Coupons are attached only when the list has entries; a null or empty list leaves
                // the order's default coupon field unchanged.
                if (exchangeCouponList != null && exchangeCouponList.isNotEmpty())
                    vo.use_coupon_list = exchangeCouponList

                vo.isIgnoreGiftStock = true
                OrderService.getInstance().service.pushOrderSubmitActivityWithList(context, vo)
            } else {
                val list =
                        BaseShoppingCartGroupAdapter.getSelectProductList(1, adapterOperation)

                val vo = OrderSubmitVo(adapterOperation?.isUseVipPrice, 1, 0, list)
                if (exchangeCouponList != null && exchangeCouponList.isNotEmpty())
                    vo.use_coupon_list = exchangeCouponList

                OrderService.getInstance().service.pushOrderSubmitActivityWithList(context, vo)
            }
        })

        // Each unavailable item is drawn with the cart's own row builder, on a gray background,
        // with its status text and divider shown and the after-service button hidden. Rows are
        // added in the order of saleOutItems.
        for (vo in saleOutItems) {
            val itemView = ShoppingCartStoreAdapter.createProductItem(context, 1, vo, false)
            itemView.setBackgroundResource(R.color.le_color_bg_gray_light_1)
            val lineView = itemView.findViewById<View>(R.id.line)
            val statusView = itemView.findViewById<View>(R.id.tv_status)
            val afterServiceView = itemView.findViewById<View>(R.id.bt_after_service)
            ViewUtil.setViewVisibility(View.VISIBLE, statusView, lineView)
            ViewUtil.setViewVisibility(View.GONE, afterServiceView)

            mainContainer.addView(itemView)
        }
    }

    @JvmStatic
    fun buildQROutStockDialog(
            context: Context?,
            source: Int,
            canSubmit: Boolean,
            adapterOperation: ShoppingCartAdapterOperation?,
            saleOutItems: List<ShoppingCartProductSingleVo>,
            shopVo: QrShopVo,
            listener: RequestListener
    ) {
        // Defaults submitType to 2 for callers that do not pass one.
        buildQROutStockDialog(context, 2, source, canSubmit, adapterOperation, saleOutItems, shopVo, listener)
    }

    @JvmStatic
    fun buildQROutStockDialog(
            context: Context?,
            submitType: Int,
            source: Int,
            canSubmit: Boolean,
            adapterOperation: ShoppingCartAdapterOperation?,
            saleOutItems: List<ShoppingCartProductSingleVo>,
            shopVo: QrShopVo,
            listener: RequestListener
    ) {
        // Same layout and sizing as the out-of-stock dialog above, but the submit action goes to
        // ShoppingCartDialogClickListener. That listener works on the QR shop's cart instead of
        // opening the order screen directly.
        context ?: return

        val builder = DialogViewHelper.DialogViewBuilder()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_shoppingcart_saleout_layout, null)
        view.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        builder.setContentView(view)
        builder.setMaxHeight(ViewUtil.dip2px(context, 471f))

        val dialog = DialogViewHelper.buildLeDialog(context, builder)

        val title = view.findViewByIdExt<TextView>(R.id.tv_content)
        val mainContainer = view.findViewByIdExt<LinearLayout>(R.id.ll_products)
        val btnSubmit = view.findViewByIdExt<Button>(R.id.btn_submit)
        val tvTitle = view.findViewByIdExt<TextView>(R.id.tv_bottom)

        title.text = "以下商品本单暂不支持购买"

        if (canSubmit) {
            ViewUtil.setViewVisibility(View.VISIBLE, btnSubmit, tvTitle)
        } else {
            ViewUtil.setViewVisibility(View.GONE, btnSubmit, tvTitle)
        }
        // Everything the click needs is handed over now; it is read only when the button is
        // tapped.
        btnSubmit.setOnClickListener(ShoppingCartDialogClickListener(dialog, canSubmit, adapterOperation, saleOutItems,
                context, shopVo, source, listener, submitType))

        for (vo in saleOutItems) {
            // Rows are built with mode 4 here, where the plain out-of-stock dialog uses 1.
            val itemView = ShoppingCartStoreAdapter.createProductItem(context, 4, vo, false)
            itemView.setBackgroundResource(R.color.le_color_bg_gray_light_1)
            val lineView = itemView.findViewById<View>(R.id.line)
            val statusView = itemView.findViewById<View>(R.id.tv_status)
            val afterServiceView = itemView.findViewById<View>(R.id.bt_after_service)
            ViewUtil.setViewVisibility(View.VISIBLE, statusView, lineView)
            ViewUtil.setViewVisibility(View.GONE, afterServiceView)

            mainContainer.addView(itemView)
        }
    }

    /**
     * Holds what the QR out-of-stock dialog knew at build time and decides, on click, whether to
     * sync the QR cart or open order submission.
     */
    private class ShoppingCartDialogClickListener
    constructor(var dialog: Dialog, var canSubmit: Boolean, var adapterOperation: ShoppingCartAdapterOperation?,
                var saleOutItems: List<ShoppingCartProductSingleVo>,
                var context: Context?, var shopVo: QrShopVo, var source: Int,
                var listener: RequestListener?, var submitType: Int) : View.OnClickListener {

        // Example: saleOutItems holds two items, one with product_type 0 and one with type 1. Both
        // are unchecked, one HandlerCart is built for the type-0 sku, and the sync request is
        // sent; the order screen is not opened in that branch.
        override fun onClick(v: View) {
            dialog.dismiss()

            if (canSubmit) {
                // Unchecks the unavailable items first, so the later getSelectItem calls no longer
                // return them.
                adapterOperation?.selectList(saleOutItems, BaseShoppingCartGroupAdapter.PRODUCT_CHECKED_FALSE)

                val shopId = shopVo.shop_id
                // A null shop id is looked up as 0.
                val cartId = QrShoppingCartPopFragment.getCartIdByShopId(context, shopId ?: 0)

                val productList = ArrayList<ProductBaseVo>()
                for (vo in saleOutItems) {
                    // Only items with product_type 0 are sent to the cart sync.
                    if ((vo as ProductBaseVo).product_type == 0)
                        productList.add(vo)
                }

                val changeDataList = ArrayList<ShoppingCartBuyAgainRequest.HandlerCart>()
                if (!productList.isEmpty()) {
                    for (vo in productList) {
                        val handlerCart = ShoppingCartBuyAgainRequest.HandlerCart()
                        handlerCart.cart_type = 0
                        handlerCart.sku = (vo as ShoppingCartProductSingleVo).sku
                        // Each removed item is sent with quantity 0, hander_type 1 and is_check 0,
                        // so the server-side cart drops or unchecks it; the request listener
                        // receives the result.
                        handlerCart.quantity = 0
                        handlerCart.hander_type = 1
                        handlerCart.is_check = 0
                        handlerCart.product_type = vo.product_type
                        changeDataList.add(handlerCart)
                    }

                    val shopId = shopVo.shop_id
                    ShoppingCartOperation.quickQrShopSyncData(context, source, cartId, shopId
                            ?: 0, changeDataList, listener)
                } else {
                    // When no item of type 0 was unavailable, the order is built from the
                    // remaining checked items. Each one is converted with its own chosen promotion
                    // id.
                    val list: MutableList<RefreshCartsInfo> = mutableListOf()
                    adapterOperation?.getSelectItem(false, true)?.forEach {
                        list.add(ProductTransform.toProduct(it, it.choose_promotion_id))
                    }

                    val vo = OrderSubmitVo(adapterOperation?.isUseVipPrice, submitType, shopVo.shop_id, list)
                    // The shop id goes both into the constructor and into shopId. pagerFrom marks
                    // the order as coming from the store cart.
                    vo.shopId = shopVo.shop_id
                    vo.pagerFrom = "PAGER_FROM_STORE"

                    OrderService.getInstance().service.pushOrderSubmitActivityWithList(context, vo)
                }
            } else {
                // When submitting is not allowed, the currently selected items are converted into
                // an order list directly, without unchecking anything.
                val list = BaseShoppingCartGroupAdapter.parserShoppingCartListToOrderList(adapterOperation?.getSelectItem(false), null)

                val vo = OrderSubmitVo(adapterOperation?.isUseVipPrice, submitType, shopVo.shop_id, list)
                vo.pagerFrom = "PAGER_FROM_STORE"
                vo.shopId = shopVo.shop_id
                OrderService.getInstance().service.pushOrderSubmitActivityWithList(context, vo)
            }
        }
    }

    /**
     * Called from the store dialog when submit is tapped while no store row is selected.
     */
    interface ShoppingCartDialogHandler {
        fun onExpressBtnClicked()
    }

    /**
     * Lists the pickup stores for the selected cart items, optionally with a flash-delivery header
     * above them. The user can submit to a store, switch to flash delivery or open the full store
     * picker. Submitting to a store may first show a shortage alert that drops items before
     * ordering.
     */
    @JvmStatic
    fun buildStoreSelectDialog(
            context: Context,
            orderFlash: FlashInfo?,
            adapterOperation: ShoppingCartAdapterOperation,
            shops: List<GetOrderShopsResponse.OrderStoreVo>?,
            shopStockDesc: String?,
            handler: ShoppingCartDialogHandler
    ) {

        // Collects a Coupon for every selected item with cart_product_type 1 and coupon_sku_status
        // 1, copying fields from its coupon_sku_vo. The list is attached to whichever store order
        // gets submitted.
        val list = ArrayList<Coupon>()
        for (index in 0 until adapterOperation.selectItem.size) {
            val vo = adapterOperation.selectItem[index]
            if (vo.cart_product_type == 1 && vo.coupon_sku_status == 1) {
                Coupon().let {
                    it.coupon_id = vo.coupon_sku_vo.coupon_id
                    it.id = vo.coupon_sku_vo.id
                    it.promotion_id = vo.coupon_sku_vo.promotion_id
                    it.value = vo.coupon_sku_vo.value
                    it.prod_title = vo.coupon_sku_vo.prod_title
                    it.coupon_type = vo.coupon_sku_vo.coupon_type
                    list.add(it)
                }
            }
        }

        val view = LayoutInflater.from(context).inflate(R.layout.activity_shopping_cart_o2o_dialog, null, false)
        val llList = view.findViewById<View>(R.id.group_content)
        val tvEmpty = view.findViewById<View>(R.id.group_empty)
        val btnSubmit = view.findViewByIdExt<Button>(R.id.btn_submit)
        val tvSelectOther = view.findViewByIdExt<TextView>(R.id.tv_select_other)


        val viewDialogBuilder = DialogViewHelper.DialogViewBuilder()
        val storeDesc = StringBuilder("门店自提")
        // The store promotion text from settings is added to the title in parentheses only when it
        // is non-empty.
        if (!TextUtils.isEmpty(LeSettingInfo.get().setting.store_promotion_desc)) {
            storeDesc.append(String.format("(%s)", LeSettingInfo.get().setting.store_promotion_desc))
        }
        viewDialogBuilder.setTitle(storeDesc.toString())
        viewDialogBuilder.setContentView(view)
        view.findViewByIdExt<TextView>(R.id.tv_stock_desc).setTextOrGone(shopStockDesc)

        val dialog = DialogViewHelper.buildLeDialog(context, viewDialogBuilder)

        // A null or empty store list shows the empty view and hides submit; the "select other"
        // link below still works.
        if (shops == null || shops.isEmpty()) {
            ViewUtil.swapView(llList, tvEmpty)
            ViewUtil.setViewVisibility(View.GONE, btnSubmit)
        } else {
            ViewUtil.swapView(tvEmpty, llList)
            ViewUtil.setViewVisibility(View.VISIBLE, btnSubmit)

            val adapter = ShoppingCartStoreAdapter(context)

            // The first store is pre-selected; checkSafe guards the index-0 access.
            if (ArrayUtil.checkSafe(shops, 0)) {
                shops[0].native_is_select = true
            }

            val listView = view.findViewByIdExt<ListView>(R.id.lv_content)
            listView.adapter = adapter

            adapter.resetData(shops)

            var group: View? = null
            var cbFlash: CheckBox? = null

            // The flash header is added only when orderFlash exists and support is true; otherwise
            // group and cbFlash stay null and the flash handlers below do nothing.
            if (orderFlash != null && orderFlash.support) {
                val reference = LayoutInflater.from(context).inflate(R.layout.activity_shopping_cart_o2o_flash_header, listView, false)
                listView.addHeaderView(reference)

                val tvFlash = reference.findViewByIdExt<TextView>(R.id.tv_flash_address)
                val tvFlashDesc = reference.findViewByIdExt<TextView>(R.id.tv_flash_desc)
                group = reference.findViewByIdExt<View>(R.id.group_pelvavik_flash)
                cbFlash = reference.findViewByIdExt<CheckBox>(R.id.cb_flash)
                val flashAddressText = java.lang.String.format("可配送至：%s", orderFlash.address)
                tvFlash.text = flashAddressText
                tvFlashDesc?.let { tvFlashDesc.setTextOrGone(orderFlash.desc) }
            }

            // Picking a store unchecks flash and enables submit only if that store yields
            // products.
            adapter.setStoreListener {
                cbFlash?.isChecked = false
                flushSubmitBtnStatus(btnSubmit, adapterOperation, shops, it)
            }

            // Sets the initial button state for store 0, the pre-selected one. This call also
            // writes store 0's stock into the selected items through getProductList.
            flushSubmitBtnStatus(btnSubmit, adapterOperation, shops, 0)

            // Choosing flash clears the store selection and enables submit whatever the stock.
            val onCheckFlash = View.OnClickListener {
                adapter.cleanSelect()
                cbFlash?.isChecked = true
                btnSubmit.isEnabled = true
            }

            cbFlash?.setOnClickListener(onCheckFlash)

            group?.setOnClickListener(onCheckFlash)


            btnSubmit.setOnClickListener {
                var position = adapter.selectPosition
                // A position of -1 means no store is selected, so the express/flash path is taken
                // through the handler.
                if (position == -1) {
                    handler.onExpressBtnClicked()
                    dialog.dismiss()
                } else {
                    val item = adapter.getItem(position)
                    // Copies the chosen store's stock onto each product to order, matching on both
                    // sku and product_type.
                    val productList = getProductList(adapterOperation, shops, position) as ArrayList<RefreshCartsInfo>
                    productList.forEach { infos: RefreshCartsInfo ->
                        if (item.product_list != null) {
                            item.product_list.forEach { stockVo ->
                                if (infos.sku == stockVo.sku && infos.product_type == stockVo.product_type) {
                                    infos.stock = stockVo.stock
                                }
                            }
                        }
                        if (item.product_list != null) {
                            item.product_list.forEach { stockVo ->
                                if (infos.sku == stockVo.sku && infos.product_type == stockVo.product_type) {
                                    infos.stock = stockVo.stock
                                }
                            }
                        }

                    }
                    // If the store reports any product stock entries, the user must confirm before
                    // ordering.
                    if (item != null && item.product_list != null && item.product_list.size > 0) {
                        ShoppingCartOperation.checkProductStock(item.product_list)
                        val alertBuilder = DialogBuilder.buildAlertDialog(context, "缺货提示", "")
                        alertBuilder.setCancelable(true)
                        alertBuilder.setMessage("您购买的商品部分缺货")
                        alertBuilder.setNegativeButton("我知道了", null)
                        alertBuilder.setPositiveButton("继续下单") { _, _ ->
                            val removes = productList.iterator()
                            while (removes.hasNext()) {
                                val product = removes.next()
                                // Removal rule on continue: products of type 1 or 6 are dropped
                                // when stock is below qty, and any other product is dropped when
                                // stock is 0. Example: type 1 with qty 3 and stock 2 is removed;
                                // type 0 with qty 3 and stock 2 stays; type 0 with stock 0 is
                                // removed.
                                if ((product.product_type == 1 || product.product_type == 6) && product.stock < product.qty) {
                                    removes.remove()
                                } else if (product.stock == 0) {
                                    removes.remove()
                                }
                            }
                            // Uses submit type 2 with the chosen store's shop id. The selected
                            // coupons go along, and gift stock is ignored.
                            val vo = OrderSubmitVo(adapterOperation.isUseVipPrice, 2, item.shop_id, productList)
                            vo.use_coupon_list = list
                            vo.isIgnoreGiftStock = true
                            OrderService.getInstance().service.pushOrderSubmitActivityWithList(context, vo)
                            dialog.dismiss()
                        }
                        alertBuilder.show()
                    } else if (item != null) {
                        // With no stock entries from the store, the order is submitted as is,
                        // without the gift-stock override.
                        val vo = OrderSubmitVo(adapterOperation.isUseVipPrice, 2, item.shop_id, productList)
                        vo.use_coupon_list = list

                        OrderService.getInstance().service.pushOrderSubmitActivityWithList(context, vo)

                        dialog.dismiss()
                    } else {
                        dialog.dismiss()
                    }
                }
            }
        }

        tvSelectOther.setOnClickListener {
            // Opens the full store picker for the cached current city, with a default when none is
            // cached. The city id is converted to Int.
            val cityInfo = CitiesHelper.Instance.getCurrentCityFromCacheWithDefault(context)
            OrderSelectStoreActivity.invokeActivity(context, cityInfo.city_name, cityInfo.city_id.toInt())
            dialog.dismiss()
        }

        // Shown only after every view and listener has been wired.
        dialog.show()
    }

    /**
     * 根据所选门店的商品控制提交按钮状态
     */
    private fun flushSubmitBtnStatus(btnSubmit: Button, adapterOperation: ShoppingCartAdapterOperation, shops: List<GetOrderShopsResponse.OrderStoreVo>, position: Int) {
        // Submit is enabled only when the selected store yields at least one product to order.
        btnSubmit.isEnabled = getProductList(adapterOperation, shops, position).isNotEmpty()
    }

    /**
     * Writes the store's stock into shop_quantity of each selected item, matching by sku. Matches
     * in product_list come first, then stock_produt_list, so the second list wins. Example: sku A
     * with stock 5 in product_list and 2 in stock_produt_list ends with shop_quantity 2. Items
     * with no match keep their previous shop_quantity. The list for mode 2 is then built from the
     * updated items.
     */
    private fun getProductList(adapterOperation: ShoppingCartAdapterOperation, shops: List<GetOrderShopsResponse.OrderStoreVo>, position: Int): MutableList<RefreshCartsInfo> {
        for (vo: ShoppingCartProductSingleVo in adapterOperation.selectItem) {
            shops[position].product_list.forEach {
                if (it.sku == vo.sku)
                    vo.shop_quantity = it.stock
            }
            shops[position].stock_produt_list.forEach {
                if (it.sku == vo.sku)
                    vo.shop_quantity = it.stock
            }
        }
        val list = BaseShoppingCartGroupAdapter.getSelectProductList(2, adapterOperation)
        return list
    }

    @JvmStatic
    fun buildQuantifyChangedDialog(context: Context, quantity: Int, listener: ShoppingCartCountChangedListener) {
        val builder = DialogBuilder.buildAlertDialog(context, "输入数量", "")
        val view: View =
                LayoutInflater.from(context).inflate(R.layout.activity_shoppingcart_product_count_edit_dialog, null)

        val etQuantity: EditText = view.findViewByIdExt(R.id.edit_count)

        // Limits input to 4 characters, so at most 9999 can be typed.
        etQuantity.filters = arrayOf(InputFilter.LengthFilter(4))
        builder.setView(view)

        etQuantity.setText("$quantity")
        // Selects the whole pre-filled number so typing replaces it.
        etQuantity.setSelection(0, etQuantity.text.length)

        builder.setPositiveButton("确定") { dialog, which ->
            val strCount = etQuantity.getText().toString()
            // Empty input only dismisses; otherwise the text is parsed to an Int and passed to the
            // listener.
            if (!TextUtils.isEmpty(strCount)) {
                var count = if (strCount.length > 5) 200 else strCount.toInt()
                listener.onQuantifyChanged(count)
            } else {
                dialog.dismiss()
            }
        }.setNegativeButton("取消", null).show()
        DeviceUtil.hidKeyBoard(context, etQuantity, false)
    }

    @JvmStatic
    fun buildReplaceProductDialog(context: Context, isSingle: Boolean, limitInfoVo: PostShoppingCartResponse.LimitInfoVo?, listener: ConfirmClickListener?, from: Int? = 1, shopId: String? = null) {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_replace_product, null, false)
        val builder = DialogUtil.getDialog(context, view, DialogUtil.DialogGravity.CENTER)

        view.findViewById<ImageView>(R.id.iv_close_dialog).setOnClickListener {
            if (builder != null && builder.isShowing) {
                builder.dismiss()
            }
        }

        view.findViewById<TextView>(R.id.tv_title).text = limitInfoVo?.error_title
        view.findViewById<TextView>(R.id.tv_content).text = limitInfoVo?.prompt_info

        view.findViewById<TextView>(R.id.tv_navigator_to_shopping_cart).setOnClickListener {
            if (from != null) {
                when (from) {
                    1 -> NavigationUtil.navigationTo(context, RootShoppingCartActivity::class.java)
                    2 -> NavigationUtil.navigationTo(context, LightningHomeActivity::class.java)
                    3 -> builder.dismiss()
                    5 -> shopId?.let { WebStoreShoppingCartActivity.push(context, shopId.toIntOrNull()) }
                    else -> {
                        NavigationUtil.navigationTo(context, RootShoppingCartActivity::class.java)
                    }
                }
            }
        }

        // A single-product case with at least one error sku shows the first error sku's image next
        // to the new product image. Confirm is then handed to the caller's listener with the
        // dialog, and the method returns early.
        if (isSingle && limitInfoVo?.error_sku_infos != null) {
            if (limitInfoVo.error_sku_infos.isNotEmpty()) {
                val errorVo = limitInfoVo.error_sku_infos[0]
                ImageHelper.with(context).load(errorVo.img, R.drawable.seat_goods231x231).into(view.findViewById<RCSquareImageView>(R.id.riv_error_img))
                ImageHelper.with(context).load(limitInfoVo.img, R.drawable.seat_goods231x231).into(view.findViewById<RCSquareImageView>(R.id.riv_new_product_img))

                view.findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
                    listener?.onClick(builder)
                }

                view.findViewById<LinearLayout>(R.id.ll_replace_layout).visibility = if (isSingle) View.VISIBLE else View.GONE
                builder.show()
                return
            }
        }

        // In every other case, confirm only closes the dialog.
        view.findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            builder.dismiss()
        }

        // Shows the replacement images only for the single-product case.
        view.findViewById<LinearLayout>(R.id.ll_replace_layout).visibility = if (isSingle) View.VISIBLE else View.GONE
        builder.show()
    }

    /**
     * Bottom menu with two rows, regular goods (position 0) and global purchase, built from counts
     * and amounts already formatted by the caller. Each row's button calls the matching settlement
     * option and then dismisses the menu.
     */
    fun buildCartSettlementDialog(context: Context, selfCount: String?, seaCount: String?, selfMoney: String?, seaMonty: String?, settlementOption: ICartSettlementOption?) {
        DialogViewHelper.buildMenuDialogFromBottom(
                context,
                "请分开结算以下商品",
                arrayOf("普通商品", "全球购"),
                0f,
                object : DialogViewHelper.DialogBuilderInterface<String> {
                    override fun onDialogItemCreate(position: Int, inflater: LayoutInflater, parent: ViewGroup?): View {
                        val view = inflater.inflate(R.layout.fragment_shopping_cart_bottom_dialog_item, null);
                        return view
                    }

                    override fun onLineDraw(): View? {
                        val view = View(context)
                        view.setBackgroundResource(R.color.le_color_line_list)
                        // A 1-pixel divider indented 9.6dp from the left.
                        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1)
                        params.leftMargin = ViewUtil.dip2px(context, 9.6f)
                        view.layoutParams = params
                        return view;
                    }

                    override fun onDialogItemDraw(dialog: Dialog, position: Int, item: String, convertView: View) {
                        convertView.findViewByIdExt<TextView>(R.id.tv_title).text = item
                        val tvCount = convertView.findViewByIdExt<TextView>(R.id.tv_content)
                        if (position == 0) {
                            // Counts and amounts are inserted as strings with %s, formatted with
                            // the China locale.
                            val tv = java.lang.String.format(Locale.CHINA, "共%s件，合计%s元", selfCount, selfMoney)
                            tvCount.text = tv
                        } else {
                            val tv = java.lang.String.format(Locale.CHINA, "共%s件，合计%s元", seaCount, seaMonty)
                            tvCount.text = tv
                        }
                        val btnSubmit = convertView.findViewByIdExt<Button>(R.id.btn_submit)
                        btnSubmit.setOnClickListener({
                            if (position == 0) {
                                settlementOption?.buyFromSelf()
                            } else {
                                settlementOption?.buyFromSea()
                            }
                            dialog.dismiss()
                        })
                    }

                    override fun onTapClosed() {
                        // Closing the menu records a tracking event.
                        TestABUtil.setTestInTrack(context, "purchaseNow_close")
                    }
                }
        ).show()
    }


    /**
     * 购物车拆分
     */
    fun buildShoppingCartSpiteDialog(context: Context,adapterOperation: ShoppingCartAdapterOperation) {
        DialogViewHelper.buildMenuDialogFromBottom(
                context,
                "请分开结算以下商品",
                arrayOf("普通商品", "全球购"),
                0f,
                object : DialogViewHelper.DialogBuilderInterface<String> {
                    override fun onDialogItemCreate(position: Int, inflater: LayoutInflater, parent: ViewGroup?): View {
                        val view = inflater.inflate(R.layout.fragment_shopping_cart_bottom_dialog_item, null);
                        return view
                    }

                    override fun onLineDraw(): View? {
                        val view = View(context)
                        view.setBackgroundResource(R.color.le_color_line_list)
                        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1)
                        params.leftMargin = ViewUtil.dip2px(context, 9.6f)
                        view.layoutParams = params
                        return view;
                    }

                    override fun onDialogItemDraw(dialog: Dialog, position: Int, item: String, convertView: View) {
                        val tvTitle = convertView.findViewByIdExt<TextView>(R.id.tv_title)
                        val tvContent = convertView.findViewByIdExt<TextView>(R.id.tv_content)
                        val btnSubmit = convertView.findViewByIdExt<Button>(R.id.btn_submit)
                        val quantity: Int
                        val total: String?
                       if (position == 0) { //普通商品
                            var selfCount = 0;
                            selfCount += adapterOperation.getSelectItem(BaseShoppingCartGroupAdapter.PRODUCT_TYPE_SELF).sumBy { it.quantity }
                            selfCount += adapterOperation.getSelectItem(BaseShoppingCartGroupAdapter.PRODUCT_TYPE_POP).filter { !it.haitao }.sumBy { it.quantity }

                            quantity = selfCount
                            total = adapterOperation.getShoppingCartData().self_total_money
                        } else { ///全球购
                            var seaCount = 0;
                            seaCount += adapterOperation.getSelectItem(BaseShoppingCartGroupAdapter.PRODUCT_TYPE_SEA).sumBy { it.quantity }
                            seaCount += adapterOperation.getSelectItem(BaseShoppingCartGroupAdapter.PRODUCT_TYPE_POP).filter { it.haitao }.sumBy { it.quantity }

                            quantity = seaCount
                            total = adapterOperation.getShoppingCartData().haitao_total_money
                        }
                        tvTitle.text = item
                        // The quantity is an Int here, so it is formatted with %d rather than %s.
                        val tv = java.lang.String.format(Locale.CHINA, "共%d件，合计%s元", quantity, total)
                        tvContent.text = tv
                        btnSubmit.setOnClickListener({

                            // Keeping a row means unchecking the other group. Row 0 unchecks SEA
                            // items plus haitao POP items; row 1 unchecks SELF items plus
                            // non-haitao POP items. The adapter is then notified with the same
                            // list and the "action_submit" tag.
                            val popList = adapterOperation.getSelectItem(BaseShoppingCartGroupAdapter.PRODUCT_TYPE_POP)
                            val newSelectList: MutableList<ShoppingCartProductSingleVo>?
                            if (position == 0) {
                                TestABUtil.setTestInTrack(context, "purchaseNow_btn1")
                                newSelectList = adapterOperation.getSelectItem(BaseShoppingCartGroupAdapter.PRODUCT_TYPE_SEA)
                                popList.forEach {
                                    if (it?.haitao!!) newSelectList?.add(it)
                                }
                                adapterOperation.selectList(newSelectList, BaseShoppingCartGroupAdapter.PRODUCT_CHECKED_FALSE)
                                adapterOperation.notifyAdapterItemChanged(newSelectList, "action_submit")
                            } else {
                                TestABUtil.setTestInTrack(context, "purchaseNow_btn2")
                                newSelectList = adapterOperation.getSelectItem(BaseShoppingCartGroupAdapter.PRODUCT_TYPE_SELF)
                                popList.forEach {
                                    if (!it.haitao) newSelectList?.add(it)
                                }
                                adapterOperation.selectList(newSelectList, BaseShoppingCartGroupAdapter.PRODUCT_CHECKED_FALSE)
                                adapterOperation.notifyAdapterItemChanged(newSelectList, "action_submit")
                            }
                            dialog.dismiss()
                        })
                    }


                    override fun onTapClosed() {
                        TestABUtil.setTestInTrack(context, "purchaseNow_close")
                    }
                }
        ).show()
    }

    /**
     * Callback carrying whether the order may be submitted and the items that are not available.
     */
    interface OnContinueOrderListener {
        fun onContinue(canSubmit: Boolean, saleOutItems: List<ShoppingCartProductSingleVo>)
    }
}
