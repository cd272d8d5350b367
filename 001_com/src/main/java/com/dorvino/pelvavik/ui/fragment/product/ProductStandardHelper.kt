/*
 * Adds a product to a shopping cart. It first loads the product's spec data and shows a
 * spec-picker dialog when that data has more than one entry in sku_attribute_map. The
 * doSubmitClick overloads fill in defaults and call requestProductStandardData, whose response
 * decides between openFragmentDialog and a direct requestSubmitCart with quantity 1.
 * requestSubmitCart routes through the flow view's handler when one has been set. Otherwise it
 * posts a request to a URL provider picked by cartType, and cart type 5 uses a shop-scoped add
 * that can retry with purchase-limit data. The flow view and callbacks are read when each request
 * runs, so they must be set before a click to take effect.
 */
package com.dorvino.pelvavik.ui.fragment.product

import android.content.Context

import androidx.fragment.app.FragmentActivity

import com.dorvino.pelvavik.comm.operation.FlashOperation
import com.dorvino.pelvavik.comm.operation.ShoppingCartOperation
import com.dorvino.pelvavik.model.request.PostShoppingCartRequest
import com.dorvino.pelvavik.model.request.ProductStandardRequest
import com.dorvino.pelvavik.model.response.ProductStandardResponse2
import com.dorvino.pelvavik.model.response.ShoppingCartGetAllDataResponse
import com.dorvino.pelvavik.ui.activity.order.submit.OrderSubmitActivity
import com.dorvino.pelvavik.ui.activity.order.submit.OrderSubmitSeaActivity
import com.dorvino.pelvavik.ui.activity.store.StoreOperation
import com.dorvino.pelvavik.ui.fragment.shoppingcart.LightningShoppingCartFragment
import com.dorvino.pelvavik.ui.fragment.shoppingcart.ShoppingCartFlowView
import com.dorvino.pelvavik.ui.fragment.shoppingcart.ShoppingCartUrlProvider
import com.dorvino.pelvavik.ui.fragment.shoppingcart.StoreShoppingCartFlowView
import com.dorvino.pelvavik.ui.fragment.shoppingcart.WebStoreShoppingCartFragment
import com.dorvino.pelvavik.ui.fragment.shoppingcart.dialog.ConfirmClickListener
import com.dorvino.pelvavik.ui.fragment.shoppingcart.dialog.ShoppingCartDialogBuilder
import com.dalsaza.libs.core.comm.utils.ToastUtils
import com.dalsaza.libs.core.net.http.HttpContext
import com.dalsaza.libs.core.net.http.RequestListener
import com.dalsaza.libs.core.net.http.RequestOptions
import com.pelvavik.library.le_library.comm.impl.LeRequestListener
import com.pelvavik.library.le_library.comm.network.LeHttpHelper
import com.pelvavik.library.le_library.config.LeConstant
import com.pelvavik.library.le_library.model.BaseResponse
import com.pelvavik.library.le_library.model.OrderSubmitVo
import com.pelvavik.library.le_library.model.QrShopVo
import com.pelvavik.library.le_library.model.RefreshCartsInfo
import com.dorvino.pelvavik.model.SubmitLimitVo
import com.pelvavik.library.le_library.ui.BaseActivity

import android.app.AlertDialog

/**
 * The context is tested at run time: only a FragmentActivity can show the spec dialog, and only a
 * BaseActivity gets the progress HUB and the cart-type-5 result handling.
 */
class ProductStandardHelper(val context: Context) {

    /**
     * isSPU is true when the event comes from the spec dialog and false for a direct add; type is
     * 1 for add-to-cart and 2 for buy-now.
     */
    interface IProductTrackCallback {
        fun onProductTrack(isSPU: Boolean, type: Int, sku: String?)
    }

    /**
     * Assigned only in openFragmentDialog and read by requestSubmitCart's success paths to close
     * the picker; it stays null when the product went straight to the cart, so those ?. calls do
     * nothing.
     */
    private var dialogFragment: ProductStandardDialogFragment? = null
    /**
     * When non-null, requestSubmitCart sends only sku, quantity and promotionId through this
     * view's handler, and skips the cartType, isHaiTao and limit handling.
     */
    private var shoppingCartFlowView: ShoppingCartFlowView? = null //可选

    private var productTrackCallback: IProductTrackCallback? = null //可选

    /**
     * Notified after a successful add on each path: flow view success, cart type 5 with CODE_OK,
     * and the plain post with CODE_OK.
     */
    var lightningCallback: IProductLightningCallback? = null //可选

    /**
     * Each call builds a new dialog and replaces the stored reference; with a context that is not
     * a FragmentActivity, nothing is shown and the field keeps its old value.
     */
    private fun openFragmentDialog(context: Context, sku: String?, response: ProductStandardResponse2, cartType: Int, isHaiTao: Int, promotionId: Int) {
        if (context is FragmentActivity) {
            dialogFragment = ProductStandardDialogFragment.newInstance(sku, response)

            // The picker closes right after the request is started, before any response arrives.
            dialogFragment!!.setProductStandardCallback(object : IProductStandardCallback {
                override fun submitCart(sku: String?, quantity: Int) {
                    requestSubmitCart(sku, quantity, cartType, isHaiTao, promotionId)
                    dialogFragment!!.dismiss()
                }
            })

            //SPU逻辑
            if (cartType == 1) {
                // The SPU selection callback is registered only for cartType 1; other cart types
                // get just the submitCart path above.
                dialogFragment!!.setSpuSelectedCallback(object : ProductStandardDialogFragment.IProductSPUSelectedCallback {
                    override fun onSPUSelected(type: Int, sku: String, currentCount: Int) {
                        // The dialog is closed first for both actions, so it is gone before the
                        // cart request or the order screen starts.
                        dialogFragment!!.dismiss()
                        when (type) {
                            // Add-to-cart with the quantity chosen in the dialog, tracked with
                            // isSPU true and type 1.
                            1 -> {
                                requestSubmitCart(sku, currentCount, cartType, isHaiTao, promotionId)
                                productTrackCallback?.onProductTrack(true, 1, sku)
                            }
                            // Buy-now skips the cart. It builds an order with a single line, for
                            // example sku "A" with count 3 gives skulist [A x 3], then opens the
                            // order submit screen.
                            2 -> {
                                productTrackCallback?.onProductTrack(true, 2, sku)

                                val orderSubmitVo = OrderSubmitVo()
                                orderSubmitVo.igone_shoppingcart = true //不走购物车
                                val array = ArrayList<RefreshCartsInfo>()
                                val refreshCartInfo = RefreshCartsInfo()
                                refreshCartInfo.sku = sku
                                refreshCartInfo.qty = currentCount
                                refreshCartInfo.product_type = 0
                                array.add(refreshCartInfo)
                                orderSubmitVo.skulist = array
                                orderSubmitVo.intentType = 1
                                // For isHaiTao 1, intentType is overwritten from 1 to 6 and the
                                // sea order screen opens. Otherwise intentType stays 1,
                                // addCartLocation is set to 2 and the regular screen opens. A type
                                // other than 1 or 2 only closes the dialog.
                                if (isHaiTao == 1) {
                                    orderSubmitVo.intentType = 6
                                    OrderSubmitSeaActivity.pushActivity(context, orderSubmitVo)
                                } else {
                                    orderSubmitVo.addCartLocation = 2
                                    OrderSubmitActivity.pushActivity(context, orderSubmitVo)
                                }
                            }
                        }
                    }

                })
            }

            // The tag identifies the dialog in the activity's fragment manager.
            dialogFragment!!.show(context.supportFragmentManager, "fragment_standard_select_layout")
        }
    }

    fun setIProductTrackCallback(iProductTrackCallback: IProductTrackCallback?) {
        this.productTrackCallback = iProductTrackCallback
    }

    /**
     * Returns this so calls can be chained. Passing a non-null flow view switches
     * requestSubmitCart to the flow-view path.
     */
    fun setShoppingCartOperation(shoppingCartFlowView: ShoppingCartFlowView?, lightningCallback: IProductLightningCallback): ProductStandardHelper {
        this.shoppingCartFlowView = shoppingCartFlowView
        this.lightningCallback = lightningCallback
        return this
    }

    /**
     * Sets only the callback and leaves any earlier flow view in place.
     */
    fun setShoppingCartOperation(lightningCallback: IProductLightningCallback): ProductStandardHelper {
        this.lightningCallback = lightningCallback
        return this
    }

    /**
     * The promotion-first overload fixes the lightning cart and isHaiTao 0.
     */
    fun doSubmitClick(promotionId: Int, sku: String, productId: String?, clickType: Int) {
        doSubmitClick(sku, productId, clickType, ShoppingCartOperation.ShoppingCartProvider.CART_TYPE_LIGHTNING, 0, promotionId)
    }

    /**
     * The overloads form a chain that fills in the lightning cart type, isHaiTao 0 and promotionId
     * 0 in turn, ending at the six-argument version.
     */
    fun doSubmitClick(sku: String, productId: String?, clickType: Int) {
        doSubmitClick(sku, productId, clickType, ShoppingCartOperation.ShoppingCartProvider.CART_TYPE_LIGHTNING)
    }

    fun doSubmitClick(sku: String, productId: String?, clickType: Int, cartType: Int) {
        doSubmitClick(sku, productId, clickType, cartType, 0)
    }

    fun doSubmitClick(sku: String, productId: String?, clickType: Int, cartType: Int, isHaiTao: Int) {
        doSubmitClick(sku, productId, clickType, cartType, isHaiTao, 0)
    }

    /**
     * The spec request is started here, and its response picks the dialog or direct-add branch.
     */
    fun doSubmitClick(sku: String, productId: String?, clickType: Int, cartType: Int, isHaiTao: Int, promotionId: Int) {
        requestProductStandardData(sku, productId, cartType, isHaiTao, promotionId)
    }

    /**
     * neglectLimit and limitSkuList stay null on a first call. The cart-type-5 limit dialogs pass
     * 1 and the transformed limit info when they resubmit.
     */
    fun requestSubmitCart(sku: String?, quantity: Int, cartType: Int, isHaiTao: Int, promotionId: Int, neglectLimit: Int? = null, limitSkuList: MutableList<SubmitLimitVo>? = null) {
        if (shoppingCartFlowView != null) {
            // On the flow-view path, the HUB is shown when the request begins and dismissed on
            // both failure and success.
            shoppingCartFlowView!!.getViewHandler().addCart(sku, quantity, promotionId, object : LeRequestListener() {
                override fun onHttpRequestBegin(url: String?) {
                    super.onHttpRequestBegin(url)
                    if (context is BaseActivity) {
                        context.getDialogHUB().showTransparentProgress()
                    }
                }

                override fun onRequestFailed(url: String?, httpContext: HttpContext?) {
                    if (context is BaseActivity) {
                        context.getDialogHUB().dismiss()
                    }
                }

                override fun onRequestSuccess(url: String?, httpContext: HttpContext) {
                    if (context is BaseActivity) {
                        context.getDialogHUB().dismiss()
                    }
                    // On success the picker is closed and the callback fires. For a
                    // StoreShoppingCartFlowView, the response is cast to
                    // ShoppingCartGetAllDataResponse and synced into the view.
                    dialogFragment?.dismiss()
                    lightningCallback?.submitCartSuccessCallback()
                    if (shoppingCartFlowView is StoreShoppingCartFlowView) {
                        val response: ShoppingCartGetAllDataResponse = httpContext.responseObject as ShoppingCartGetAllDataResponse
                        (shoppingCartFlowView as StoreShoppingCartFlowView).syncCart(response)
                    }
                }
            })
        } else {
            // Optional fields are set only when they carry meaning: neglectLimit non-null, a
            // non-empty limit list, and a promotionId other than 0.
            val postShoppingCartRequest = PostShoppingCartRequest(sku, null, quantity, isHaiTao)
            if (neglectLimit != null) postShoppingCartRequest.neglect_limit = neglectLimit
            if (limitSkuList != null && limitSkuList.isNotEmpty()) postShoppingCartRequest.limit_sku_list = limitSkuList
            if (promotionId != 0) postShoppingCartRequest.promotion_id = promotionId

            // A cartType that matches none of the three constants leaves the provider null, and
            // that null is handed to ShoppingCartOperation as is.
            var shoppingCartUrlProvider: ShoppingCartUrlProvider? = null
            if (cartType == ShoppingCartOperation.ShoppingCartProvider.CART_TYPE_DEFAULT) {
                shoppingCartUrlProvider = ShoppingCartUrlProvider()
            } else if (cartType == ShoppingCartOperation.ShoppingCartProvider.CART_TYPE_LIGHTNING) {
                shoppingCartUrlProvider = LightningShoppingCartFragment.getLightningShoppingCartUrlProvider(context)
            } else if (cartType == ShoppingCartOperation.ShoppingCartProvider.CART_TYPE_STORE) {
                shoppingCartUrlProvider = WebStoreShoppingCartFragment.getWebStoreShoppingCartUrlProvider(context)
            }

            // The progress is shown before either request branch and dismissed in that branch's
            // completion handler.
            if (context is BaseActivity)
                context.getDialogHUB().showTransparentProgress()

            //Web门店专用
            if (cartType == 5) {
                // Cart type 5 reads the current shop from StoreOperation. shopId is null when no
                // shop is stored, and a missing neglectLimit is sent as 0.
                val shopVo: QrShopVo? = StoreOperation.getShop(context)
                val shopId = shopVo?.shop_id
                ShoppingCartOperation(shoppingCartUrlProvider).addShoppingCart(context, shopId, sku, quantity, neglectLimit?: 0, limitSkuList, object : RequestListener() {
                    override fun onHttpRequestComplete(url: String?, httpContext: HttpContext) {
                        super.onHttpRequestComplete(url, httpContext)

                        // All result handling sits inside the BaseActivity check. Any other
                        // context gets no toast, no dialog and no callback.
                        if (context is BaseActivity) {
                            context.getDialogHUB().dismiss()
                            val code = httpContext.code
                            if (code == LeConstant.CODE.CODE_OK) {
                                ToastUtils.showMessage(context, "加入购物车成功")
                                lightningCallback?.submitCartSuccessCallback()
                            } else if (code == 5001018) {
                                // 限购提示，确认后带上限购信息重新提交
                                val response = httpContext.responseObject as ShoppingCartGetAllDataResponse
                                // Codes 5001018 (dialog flag true) and 5001016 (flag false) show
                                // the replace-product dialog. Confirming resubmits the same sku
                                // and quantity with neglectLimit 1 and the transformed limit list,
                                // but only when error_sku_infos is non-empty. Any other non-OK
                                // code only dismisses the HUB.
                                ShoppingCartDialogBuilder.buildReplaceProductDialog(context, true, response.body.limit_info, object : ConfirmClickListener {
                                    override fun onClick(alertDialog: AlertDialog?) {
                                        alertDialog?.dismiss()
                                        if (response.body.limit_info.error_sku_infos != null && response.body.limit_info.error_sku_infos.size > 0) {
                                            context.getDialogHUB().showTransparentProgress()
                                            requestSubmitCart(sku, quantity, cartType, isHaiTao, promotionId, 1, response.body.limit_info.transform())
                                        }
                                    }
                                }, 5, shopId.toString())
                            } else if (code == 5001016) {
                                val response = httpContext.responseObject as ShoppingCartGetAllDataResponse
                                // Same flow as 5001018, with false passed as the dialog's second
                                // argument.
                                ShoppingCartDialogBuilder.buildReplaceProductDialog(context, false, response.body.limit_info, object : ConfirmClickListener {
                                    override fun onClick(alertDialog: AlertDialog?) {
                                        alertDialog?.dismiss()
                                        if (response.body.limit_info.error_sku_infos != null && response.body.limit_info.error_sku_infos.size > 0) {
                                            context.getDialogHUB().showTransparentProgress()
                                            requestSubmitCart(sku, quantity, cartType, isHaiTao, promotionId, 1, response.body.limit_info.transform())
                                        }
                                    }
                                }, 5, shopId.toString())
                            }
                        }
                    }
                })
            } else {
                // The callback gets a BaseResponse whose header.res_code is compared with CODE_OK.
                // On any other code the HUB is dismissed without a message and the picker stays
                // open.
                ShoppingCartOperation(shoppingCartUrlProvider).postShoppingCart(context, postShoppingCartRequest) {
                    response: BaseResponse ->
                    if (LeConstant.CODE.CODE_OK == response.header.res_code) {
                        ToastUtils.showMessage(context, "加入购物车成功")

                        if (context is BaseActivity)
                            context.getDialogHUB().dismiss()

                        dialogFragment?.dismiss()

                        if (null != lightningCallback) {
                            lightningCallback!!.submitCartSuccessCallback()
                        }
                    } else {
                        if (context is BaseActivity)
                            context.getDialogHUB().dismiss()

                    }
                }
            }
        }
    }

    /**
     * The shop_id depends on cartType: the flash shop for the lightning cart, the stored shop for
     * type 5, and left unset for any other type.
     */
    fun requestProductStandardData(sku: String?, productId: String?, cartType: Int, isHaiTao: Int, promotionId: Int) {
        val productStandardRequest = ProductStandardRequest()
        productStandardRequest.sku = sku
        productStandardRequest.product_id = productId
        if (cartType == ShoppingCartOperation.ShoppingCartProvider.CART_TYPE_LIGHTNING) {
            productStandardRequest.shop_id = FlashOperation.getFlashShopId(context)
        } else if (cartType == 5) {
            productStandardRequest.shop_id = StoreOperation.getShop(context)?.shop_id?.toString()
        }

        val httpRequestOptions = RequestOptions()
        httpRequestOptions.requestType = "post"

        val leHttpHelper = LeHttpHelper(context, httpRequestOptions)

        // The spec response is parsed into ProductStandardResponse2 and read in
        // onHttpRequestComplete.
        val url = LeConstant.API.URL_BASE + "product/getMeetProductImageColorsNew/"
        leHttpHelper.post(url, productStandardRequest, ProductStandardResponse2::class.java, object : RequestListener() {

            // The HUB is shown when the request begins and dismissed in onHttpRequestComplete.
            override fun onHttpRequestBegin(url: String?) {
                super.onHttpRequestBegin(url)

                if (context is BaseActivity)
                    context.getDialogHUB().showTransparentProgress()
            }

            override fun onHttpRequestComplete(url: String?, httpContext: HttpContext) {
                super.onHttpRequestComplete(url, httpContext)

                if (context is BaseActivity)
                    context.getDialogHUB().dismiss()

                // The response can be null, and sku_size stays at -1 when the response or its map
                // is missing.
                val response = httpContext.responseObject as ProductStandardResponse2?

                var sku_size = -1
                if (null != response && null != response.sku_attribute_map) {
                    sku_size = response.sku_attribute_map.size
                }
                // Only a map with two or more entries opens the picker. For example, 2 entries
                // open the dialog, while 1 entry or a missing map adds quantity 1 directly.
                var size = sku_size > 1

                // 多规格时弹出规格选择，否则直接加入购物车
                if (httpContext.code == 0 && size) {
                    // response is non-null here, because size can only be true when the response
                    // and its map exist.
                    openFragmentDialog(context, sku, response!!, cartType, isHaiTao, promotionId)
                } else {
                    // A non-zero code also takes this branch, so a failed spec request still tries
                    // to add the item directly, tracked with isSPU false and type 1.
                    requestSubmitCart(sku, 1, cartType, isHaiTao, promotionId)
                    productTrackCallback?.onProductTrack(false, 1, sku)
                }
            }
        })
    }
}
