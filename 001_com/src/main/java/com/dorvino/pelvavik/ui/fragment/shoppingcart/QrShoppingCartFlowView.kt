/*
 * A floating cart panel for one QR-scanned shop: it shows the cart contents, the totals and a
 * submit button, and adds scanned products to the cart. `init` binds the shop and sets up the
 * `QrShoppingCartPopFragment` from `initShoppingCartFragment`. Until `init` runs, every request
 * uses shop id 0. `startSync` pulls the shop's cart, and `sendProductSku` looks up a scanned
 * product and shows its dialog; confirming an add goes through `QrShoppingCartViewHandle.addCart`.
 * Pulls, adds and replacements share the listener from `getRequestListener`, which updates the
 * stored cart id and the price totals, and offers a replacement dialog for the two limit error
 * codes. `cartStatusCallback` is told when requests begin and complete.
 */
package com.dorvino.pelvavik.ui.fragment.shoppingcart

import android.app.AlertDialog
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.TextView

import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.operation.ProductOperation
import com.dorvino.pelvavik.comm.operation.ShoppingCartOperation
import com.dorvino.pelvavik.model.response.PostShoppingCartResponse
import com.dorvino.pelvavik.model.response.ShoppingCartGetAllDataResponse
import com.dorvino.pelvavik.model.response.SimpleProductDetailsResponse
import com.dorvino.pelvavik.ui.fragment.product.SimpleProductDetailDialogFragment
import com.dorvino.pelvavik.ui.fragment.shoppingcart.dialog.ConfirmClickListener
import com.dorvino.pelvavik.ui.fragment.shoppingcart.dialog.ShoppingCartDialogBuilder
import com.dorvino.pelvavik.ui.frame.BaseDialogFragment
import com.dalsaza.libs.core.comm.helper.AnimationHelper
import com.dalsaza.libs.core.comm.utils.ToastUtils
import com.dalsaza.libs.core.comm.utils.ViewUtil
import com.dalsaza.libs.core.net.http.HttpContext
import com.pelvavik.library.le_library.comm.helper.GlideCircleTransform
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.comm.impl.LeRequestListener
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation
import com.pelvavik.library.le_library.comm.utils.PriceUtils
import com.pelvavik.library.le_library.config.UrlProvider
import com.pelvavik.library.le_library.model.QrShopVo
import kotlinx.android.synthetic.main.dialog_shoppingcart_qr_layout.view.*

class QrShoppingCartFlowView : ShoppingCartFlowView {

    // Set only by `init`. While it is null, every shop id lookup below falls back to 0.
    var shopVo: QrShopVo? = null

    // Receives `onRequestBegin` / `onRequestComplete` around the pull, add, replace and product
    // lookup requests, so the owner can follow busy state.
    var cartStatusCallback: QrShoppingCartFragment.QrShoppingCartStatusCallback? = null

    /*
    * 快速购物车查询、同步回调
    * */
    private fun getRequestListener(
        shopId: Int? = 0,
        sku: String? = "",
        quantity: Int? = 0
    ): LeRequestListener {

        // `shopId`, `sku` and `quantity` are captured so that a limit error can resend the same
        // item through `requestReplace`. `startSync` passes none of them, so a replacement started
        // from a pull uses shop 0, an empty sku and quantity 0.
        return object : LeRequestListener() {
            override fun onHttpRequestBegin(url: String) {
                super.onHttpRequestBegin(url)
                // Paired with the `dismiss` in `onHttpRequestComplete`, so the progress overlay
                // covers the whole request.
                activity.dialogHUB.showTransparentProgress()
                cartStatusCallback?.onRequestBegin()

            }

            override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                super.onHttpRequestComplete(url, httpContext)
                activity.dialogHUB.dismiss()
                cartStatusCallback?.onRequestComplete()

            }

            override fun onRequestSuccess(url: String, httpContext: HttpContext) {
                var responseObject = httpContext.responseObject as ShoppingCartGetAllDataResponse

                // A logged-in user has their stored cart id for this shop cleared. A guest has the
                // server's `cart_id` saved under the shop id, so later `getCartIdByShopId` calls
                // reuse it. For example, a guest at shop 12 gets cart X saved, and the next
                // `startSync` for shop 12 pulls cart X.
                if (TokenOperation.isLogin(context)) {
                    ShoppingCartOperation.ShoppingCartProvider.clearCartId(activity, 3, shopVo?.shop_id.toString())
                } else {
                    QrShoppingCartPopFragment.saveCartIdInShopId(activity, shopVo?.shop_id ?: 0, responseObject.body.cart_id)
                }
                //更新底部data数据
                shoppingCartFragment?.onShoppingCartDataChanged(null, responseObject.body)
                //更新总价显示
                updatePriceTotalUi(responseObject.body)

                url == UrlProvider.getB2cUrl("smgShoppingcart/synShoppingCart/")
            }

            override fun onRequestFailed(url: String, httpContext: HttpContext) {
                // Code 5001018 builds the replace dialog with `true`. Its confirm button always
                // closes the dialog, and a replacement is sent only when the limit info lists
                // failing skus.
                if (httpContext.code == 5001018) {
                    val responseObject = httpContext.responseObject as ShoppingCartGetAllDataResponse
                    ShoppingCartDialogBuilder.buildReplaceProductDialog(activity, true,
                            responseObject.body.limit_info, object : ConfirmClickListener {
                        override fun onClick(dialog: AlertDialog?) {
                            dialog?.dismiss()
                            val error_sku_infos = responseObject.body.limit_info.error_sku_infos
                            // With a null or empty `error_sku_infos` there is nothing to replace,
                            // so nothing is resent.
                            if (error_sku_infos != null && error_sku_infos.size > 0) {
                                requestReplace(responseObject.body.limit_info, shopId = shopId, sku = sku, quantity = quantity)
                            }
                        }
                    }, 3, shopId.toString())

                } else if (httpContext.code == 5001016) {
                    // Code 5001016 builds the dialog with `false`. Here the dialog is dismissed
                    // only inside the non-empty check, so with no failing skus the confirm button
                    // leaves it open. Other failure codes get no handling at all.
                    val responseObject = httpContext.responseObject as ShoppingCartGetAllDataResponse
                    ShoppingCartDialogBuilder.buildReplaceProductDialog(activity, false,
                            responseObject.body.limit_info, object : ConfirmClickListener {
                        override fun onClick(dialog: AlertDialog?) {
                            val error_sku_infos = responseObject.body.limit_info.error_sku_infos
                            if (error_sku_infos != null && error_sku_infos.size > 0) {
                                dialog?.dismiss()
                                requestReplace(responseObject.body.limit_info, shopId = shopId, sku = sku, quantity = quantity)
                            }
                        }
                    }, 3, shopId.toString())

                }
            }
        }
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun getLayoutResId(): Int {
        return R.layout.dialog_shoppingcart_qr_layout
    }

    // The cast relies on `initShoppingCartFragment` having produced a `QrShoppingCartPopFragment`.
    // The installed handler reacts only to data changes, by refreshing the totals; the sync and
    // action callbacks do nothing.
    override fun attachWindows() {
        super.attachWindows()
        val fragment = shoppingCartFragment as QrShoppingCartPopFragment

        btn_submit.setOnClickListener {
            fragment.submitShoppingCartOrder()
        }

        fragment.shoppingCartDataHandler = object : ShoppingCartOperation.ShoppingCartOperationHandler {
            override fun onShoppingCartSyncComplete() {

            }

            override fun onShoppingCartSyncFailed(responseObject: ShoppingCartGetAllDataResponse?) {

            }

            override fun onShoppingCartDataChanged(messageId: String?, body: ShoppingCartGetAllDataResponse.ShoppingCartBody?) {
                updatePriceTotalUi(body)
            }

            override fun onShoppingCartAction(action: String?) {

            }

        }

    }

    override fun getShoppingCartViewHandler(): ShoppingCartFlowView.ShoppingCartFlowViewHandler {
        return QrShoppingCartViewHandle(this)
    }

    // Writes the same formatted `total_money` both to the fragment's `total_price` view and to
    // this view's own `total_price`, then writes the coupon line. A null body changes nothing.
    private fun updatePriceTotalUi(body: ShoppingCartGetAllDataResponse.ShoppingCartBody?) {

        body?.apply {
            shoppingCartFragment.findViewById<TextView>(R.id.total_price).text = PriceUtils.shoppingCartSizeSpan(PriceUtils.getPrice(total_money))
            findViewById<TextView>(R.id.total_price).text = PriceUtils.shoppingCartSizeSpan(PriceUtils.getPrice(total_money))
            textview_shoppingcart_coupon_price.text = String.format("已优惠：%s", PriceUtils.getPrice(coupon_money))
        }
    }

    // The y offsets are relative to each view's layout position. On open, both views slide up from
    // `popWindowMaxHeight + footerHeight` to 2. On close, they slide down from 2, and the header
    // stops higher by its own height. With a max height of 800, a footer of 60 and a header of
    // 100, the scroll child ends at 740 and the header at 640. The heights come from the last
    // measure pass, so they are 0 if the views have not been laid out yet.
    override fun startAnimation(isOpen: Boolean) {

        val scrollChild = scroll_child
        val headerLayout = group_header
        val footerLayout = space_cart_icon
        footerLayout.visibility = View.INVISIBLE
        val headerHeight = headerLayout.measuredHeight
        val footerHeight = footerLayout.measuredHeight
        val scrollChildAnimation: TranslateAnimation
        val headLayoutAnimation: TranslateAnimation

        if (isOpen) {
            scrollChildAnimation =
                    TranslateAnimation(0.toFloat(), 0f, (popWindowMaxHeight.toInt() + footerHeight).toFloat(), 2.toFloat())
            headLayoutAnimation = TranslateAnimation(0.toFloat(), 0f, (popWindowMaxHeight.toInt() + footerHeight).toFloat(), 2.toFloat())

            // The fragment is opened and the scroll child made visible before the animation
            // starts, so the content is present while it slides in.
            openShoppingCartFragment()
            ViewUtil.setViewVisibility(View.VISIBLE, scrollChild)
        } else {
            scrollChildAnimation =
                    TranslateAnimation(0.toFloat(), 0f, 2.toFloat(), (popWindowMaxHeight.toInt() - footerHeight).toFloat())
            headLayoutAnimation = TranslateAnimation(
                    0.toFloat(),
                    0f,
                    2.toFloat(),
                    (popWindowMaxHeight.toInt() - footerHeight - headerHeight).toFloat()
            )

            scrollChildAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {

                }

                override fun onAnimationEnd(animation: Animation) {
                    // Hiding only after the slide ends lets the close animation play on a visible
                    // view.
                    ViewUtil.setViewVisibility(View.GONE, scrollChild)

                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
        }

        // With `fillAfter` false, each view snaps back to its layout position when its animation
        // ends. On close, the `GONE` set in `onAnimationEnd` keeps the scroll child from
        // reappearing.
        scrollChildAnimation.fillAfter = false
        scrollChildAnimation.duration = 300
        scrollChildAnimation.repeatCount = 0

        headLayoutAnimation.fillAfter = false
        headLayoutAnimation.duration = 300
        headLayoutAnimation.repeatCount = 0

        scrollChild.startAnimation(scrollChildAnimation)
        headerLayout.startAnimation(headLayoutAnimation)

    }


    // `attachWindows`, `init` and `QrShoppingCartViewHandle` all cast the fragment to
    // `QrShoppingCartPopFragment`, so this type must not change.
    override fun initShoppingCartFragment(): LightningShoppingCartFragment {
        return QrShoppingCartPopFragment()
    }

    /*
    * 折扣替换
    * */
    fun requestReplace(replaceProductVo: PostShoppingCartResponse.LimitInfoVo?, shopId: Int?, sku: String?, quantity: Int?) {

        // Resends the sync for the same item, using the cart id stored for the shop and the
        // transformed limit info. Null arguments become shop 0, an empty sku and quantity 0. The
        // new listener keeps the same item, so a repeated limit error can offer replacement again.
        ShoppingCartOperation.quickShopSyncData(
                activity,
                null,
                QrShoppingCartPopFragment.getCartIdByShopId(activity, shopId
                        ?: 0)
                ,
                shopId ?: 0,
                sku ?: "",
                quantity ?: 0,
                null,
                0,
                1,
                replaceProductVo?.transform(),
                getRequestListener(shopId = shopId, sku = sku, quantity = quantity)
        )

    }

    // Call this after the fragment exists and before `startSync` or `sendProductSku`; otherwise
    // those use shop id 0. It hides the clean button, passes the shop to the fragment and hooks
    // the select-all result to the totals and the submit state.
    fun init(shopVo: QrShopVo) {
        this.shopVo = shopVo
        val shopFragment = shoppingCartFragment as QrShoppingCartPopFragment
        shopFragment.isVisibleCleanButton = false
        shopFragment.setShopVo(shopVo)
        shopFragment.setSelectAllCallBack { response ->
            updatePriceTotalUi(response.body)
            var selectCount = 0
            if (shoppingCartFragment != null && shoppingCartFragment.mAdapter != null) {
                selectCount = shoppingCartFragment.mAdapter.selectCount
            }
            // Submit is enabled only while the adapter reports at least one selected item. With
            // zero selected, the empty message replaces the totals and the coupon line.
            btn_submit.isEnabled = selectCount != 0

            if (selectCount == 0) {
                ViewUtil.setViewVisibility(View.VISIBLE, tv_message)
                ViewUtil.setViewVisibility(View.GONE, ll_total_layout)
                ViewUtil.setViewVisibility(View.GONE, textview_shoppingcart_coupon_price)
            } else {
                ViewUtil.setViewVisibility(View.GONE, tv_message)
                ViewUtil.setViewVisibility(View.VISIBLE, ll_total_layout)
                ViewUtil.setViewVisibility(View.VISIBLE, textview_shoppingcart_coupon_price)

            }

        }

        (shoppingCartFragment as QrShoppingCartPopFragment).setGiftIconView(iv_complimentary)

        // A count of "0" makes the handler show the empty message and hide the totals until real
        // data arrives.
        viewHandler.setShoppingCartCount("0")

        cartStatusCallback?.onRequestComplete()

    }

    // Pulls the stored cart for the current shop. The shared listener then saves or clears the
    // cart id and refreshes the totals.
    fun startSync() {
        val shopId: Int = shopVo?.shop_id ?: 0
        //更新当前门店的shopcount
        ShoppingCartOperation.quickShopPullData(
                context,
                QrShoppingCartPopFragment.getCartIdByShopId(context, shopId),
                shopId,
                getRequestListener())
    }

    // Looks up the scanned sku in this shop and opens a product dialog for it. If the user adds
    // the product, the add animation plays and the item is synced into the cart.
    fun sendProductSku(sku: String) {
        val shopId: Int = shopVo?.shop_id ?: 0
        ProductOperation.getProductBaseInfo(context, sku, shopId, object : LeRequestListener() {

            override fun onHttpRequestBegin(url: String) {
                super.onHttpRequestBegin(url)
                cartStatusCallback?.onRequestBegin()
                shoppingCartFragment?.dialogHUB?.showTransparentProgress()
            }

            override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                super.onHttpRequestComplete(url, httpContext)
                shoppingCartFragment?.dialogHUB?.dismiss()
            }

            override fun onRequestFailed(url: String, httpContext: HttpContext) {
                cartStatusCallback?.onRequestComplete()
            }

            override fun onRequestSuccess(url: String, httpContext: HttpContext) {
                // If the activity is gone, the result is dropped before any view or dialog is
                // touched.
                if (activity == null || activity.isFinishing) return
                var responseObject = httpContext.responseObject as SimpleProductDetailsResponse
                if (!responseObject.products.isNullOrEmpty()) {

                    // Only the first matching product is used. Its first image is loaded into
                    // `iv_cart_add`, which serves as the start point of the fly-to-cart animation.
                    val productVo = responseObject.products!![0]
                    ImageHelper.with(context).load(productVo.images[0], R.drawable.seat_goods231x231).transform(GlideCircleTransform(context)).into(iv_cart_add)

                    // `INVISIBLE` rather than `GONE` keeps the image's position in the layout,
                    // which `doCartAnimator` needs as its origin.
                    iv_cart_add.visibility = View.INVISIBLE

                    val productDialog = SimpleProductDetailDialogFragment()
                    productDialog.setProductVo(productVo)

                    shoppingCartFragment?.fragmentManager?.apply {
                        productDialog.show(this, BaseDialogFragment::class.java.name)
                    }

                    productDialog.productStatusCallbackImpl = (object : SimpleProductDetailDialogFragment.IProductStatusCallback {
                        override fun onDialogDismiss() {
                            shoppingCartFragment?.dialogHUB?.dismiss()
                            cartStatusCallback?.onRequestComplete()

                        }

                        // Closes the product dialog, animates `iv_cart_add` toward the cart icon,
                        // and syncs the sku and quantity. The request goes through
                        // `QrShoppingCartViewHandle.addCart`, which sends it with the shared
                        // listener from `getRequestListener`.
                        override fun onProductAdd(sku: String, quantity: Int) {
                            shoppingCartFragment?.dialogHUB?.showTransparentProgress()
                            productDialog.dismiss()

                            // start animation
                            AnimationHelper.doCartAnimator(
                                    activity,
                                    iv_cart_add,
                                    viewHandler.getIconView(),
                                    activity.contentView,
                                    { })

                            viewHandler.addCart(sku, quantity, object : LeRequestListener() {
                                override fun onHttpRequestBegin(url: String) {
                                    super.onHttpRequestBegin(url)
                                    shoppingCartFragment?.dialogHUB?.showTransparentProgress()
                                }

                                override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                                    super.onHttpRequestComplete(url, httpContext)
                                    cartStatusCallback?.onRequestComplete()
                                }

                                override fun onRequestSuccess(url: String, httpContext: HttpContext) {

                                }

                                override fun onRequestFailed(url: String, httpContext: HttpContext) {
                                }

                            })
                        }

                    })
                } else {
                    // An empty or null product list gets a failure toast, and the progress overlay
                    // and busy state are cleared.
                    ToastUtils.showMessage(context, "查询商品信息失败")
                    shoppingCartFragment?.apply {
                        dialogHUB?.dismiss()
                    }
                    cartStatusCallback?.onRequestComplete()
                }
            }
        })
    }

    // Extends the base cart handler with the QR fragment's open/closed flag, the empty state tied
    // to the count, and adds sent to the stored cart of the current shop.
    class QrShoppingCartViewHandle(shoppingCartFlowView: ShoppingCartFlowView) : ShoppingCartFlowView.LightningShoppingCartViewHandler(shoppingCartFlowView) {
        /**
         * The fragment's `isFlowViewOpen` flag follows `open` and `close`, and the gift icon is
         * hidden whenever the panel closes.
         */
        override fun close() {
            super.close()
            (shoppingCartFlowView.shoppingCartFragment as QrShoppingCartPopFragment).isFlowViewOpen = false
            ViewUtil.setViewVisibility(View.GONE, shoppingCartFlowView.iv_complimentary)
        }

        override fun open() {
            super.open()
            (shoppingCartFlowView.shoppingCartFragment as QrShoppingCartPopFragment).isFlowViewOpen = true
        }

        /**
         * The submit state follows the adapter's selected count, while the empty-versus-totals
         * layout follows the `count` string: null, empty or "0" shows the message. So a count of
         * "3" with nothing selected shows the totals but keeps submit disabled.
         */
        override fun setShoppingCartCount(count: String?) {
            super.setShoppingCartCount(count)
            var selectCount = 0
            if (shoppingCartFlowView.shoppingCartFragment != null && shoppingCartFlowView.shoppingCartFragment.mAdapter != null) {
                selectCount = shoppingCartFlowView.shoppingCartFragment.mAdapter.selectCount
            }
            shoppingCartFlowView.btn_submit.isEnabled = selectCount != 0

            if (count.isNullOrEmpty() or ("0" == count)) {
                ViewUtil.setViewVisibility(View.VISIBLE, shoppingCartFlowView.tv_message)
                ViewUtil.setViewVisibility(View.GONE, shoppingCartFlowView.ll_total_layout)
                ViewUtil.setViewVisibility(View.GONE, shoppingCartFlowView.textview_shoppingcart_coupon_price)

            } else {
                ViewUtil.setViewVisibility(View.GONE, shoppingCartFlowView.tv_message)
                ViewUtil.setViewVisibility(View.VISIBLE, shoppingCartFlowView.ll_total_layout)
                ViewUtil.setViewVisibility(View.VISIBLE, shoppingCartFlowView.textview_shoppingcart_coupon_price)
            }

        }

        /**
         * The cart id comes from the store for the shop, and the listener comes from
         * `getRequestListener`, so a limit error on an add can be answered with a replacement for
         * the same sku and quantity.
         */
        override fun addCart(sku: String?, quantity: Int, listener: LeRequestListener?) {
            var qrShoppingCartFlowView = (shoppingCartFlowView as QrShoppingCartFlowView)
            val shopId: Int = qrShoppingCartFlowView.shopVo?.shop_id ?: 0

            ShoppingCartOperation.quickShopSyncData(
                    context,
                    QrShoppingCartPopFragment.getCartIdByShopId(context, shopId)
                    ,
                    shopId,
                    sku,
                    quantity,
                    qrShoppingCartFlowView.getRequestListener(sku = sku, shopId = shopId, quantity = quantity)
            )

        }
    }

}
