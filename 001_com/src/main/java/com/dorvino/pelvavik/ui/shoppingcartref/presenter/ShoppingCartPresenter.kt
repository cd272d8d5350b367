/*
 * Backs the shopping cart screen: each public method fills a request object, posts it with
 * LeHttpHelper and hands the outcome to IShoppingCartView. Most cart-changing calls (gift removal,
 * spec change, move to favorites, promotion choice, sync) reload the whole cart through
 * requestAllCartData when the server answers with the OK code. That reload then pushes badge
 * count, sections, prices and VIP state into the view. State shared between calls is the url
 * provider set by loadUrlProvider, the VIP flag kept across reloads, and the guess-like page and
 * list position, which each reload resets and requestGuessLike reads. loadUrlProvider should run
 * before the other calls, because source 5 cart ids and the sync URL both come from that provider.
 */
package com.dorvino.pelvavik.ui.shoppingcartref.presenter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.operation.ShoppingCartOperation
import com.dorvino.pelvavik.comm.operation.ShoppingCartOperation.ShoppingCartProvider
import com.dorvino.pelvavik.comm.provider.ProductRecommendProvider
import com.dorvino.pelvavik.model.ShoppingCartSectionVo
import com.dorvino.pelvavik.model.request.MoveToFavoriteRequest
import com.dorvino.pelvavik.model.request.ProductRecomRequest
import com.dorvino.pelvavik.model.request.ProductStandardRequest
import com.dorvino.pelvavik.model.request.ShoppingCartRequest
import com.dorvino.pelvavik.model.response.CartRebateSkuNewDataResponse
import com.dorvino.pelvavik.model.response.ProductStandardResponse2
import com.dorvino.pelvavik.model.response.ShoppingCartResponse
import com.dorvino.pelvavik.ui.adapter.DiscountDetailAdapter
import com.dorvino.pelvavik.ui.fragment.shoppingcart.dialog.ShoppingCartVipDialog
import com.dorvino.pelvavik.ui.shoppingcartref.ShoppingCartHelper
import com.dorvino.pelvavik.ui.shoppingcartref.ShoppingCartPromotionDialogBuilder
import com.dorvino.pelvavik.ui.shoppingcartref.OnConfirmListener
import com.dorvino.pelvavik.ui.shoppingcartref.view.ICartRequestListener
import com.dorvino.pelvavik.ui.shoppingcartref.view.IShoppingCartUrlProvider
import com.dorvino.pelvavik.ui.shoppingcartref.view.IShoppingCartView
import com.dalsaza.libs.core.comm.bus.BusManager
import com.dalsaza.libs.core.comm.utils.GsonHelper
import com.dalsaza.libs.core.net.http.HttpContext
import com.dalsaza.libs.core.net.http.RequestListener
import com.dalsaza.libs.core.net.http.RequestOptions
import com.pelvavik.library.le_library.comm.network.HttpHelperBuilder
import com.pelvavik.library.le_library.comm.network.LeHttpHelper
import com.pelvavik.library.le_library.comm.utils.DialogUtil
import com.pelvavik.library.le_library.config.LeConstant
import com.pelvavik.library.le_library.config.UrlProvider
import com.pelvavik.library.le_library.model.BaseResponse
import com.pelvavik.library.le_library.model.CouponsDetail
import com.pelvavik.library.le_library.model.PriceInfoVo
import com.pelvavik.library.le_library.model.ShoppingCartProductSingleVo
import com.pelvavik.library.le_library.model.request.ChangeSpuRequest
import com.pelvavik.library.le_library.model.request.ExchangeProductRequest
import com.dorvino.pelvavik.model.request.ShoppingCartOperationRequest
import com.pelvavik.library.le_library.model.request.ShoppingCartPromotionRequest
import com.pelvavik.library.le_library.model.request.VipCashBackRequest
import com.pelvavik.library.le_library.model.response.ExchangeProductResponse
import com.pelvavik.library.le_library.model.response.ProductRecomResponse
import com.pelvavik.library.le_library.model.response.ShoppingCartPromotionResponse
import com.pelvavik.library.le_library.ui.BaseActivity

/**
 * Both constructor values are nullable vars, and every view call uses ?., so a null view makes
 * updates no-ops. requestAllCartData and showDiscountDialog cast context with `as BaseActivity`,
 * so the context passed here must be one.
 */
class ShoppingCartPresenter(
    var context: Context?,
    var shoppingCartView: IShoppingCartView?
) {

    /**
     * Stays null until loadUrlProvider is called. While it is null, getSource() gives null, so
     * every isOVC check is false, the badge falls back to source 1 and the sync URL is null.
     */
    private var cartUrlProvider: IShoppingCartUrlProvider? = null

    /**
     * Starts at 1. Each successful full reload sets it back to 1, and each successful guess-like
     * page adds 1.
     */
    private var mGuessLikePage = 1 //猜你喜欢页数
    /**
     * Holds the number of transformed cart sections from the last successful reload, 0 if none.
     * requestGuessLike stamps it onto every recommendation section.
     */
    private var tempLastPosition = 0
    /**
     * A non-null argument to requestAllCartData overwrites it. So does the server's is_use_vip
     * (null becomes false), but only when the cart product list is non-empty.
     */
    var mIsUseVip = false

    /**
     * 删除购物车赠品
     */
    fun deleteGiftProduct(
        cart_id: String?,
        source: String?,
        promotion_id: Int?,
        shopId: String?,
        sku: String?
    ) {
        val request = ShoppingCartPromotionRequest()
        // In source 5 mode, the cart id is looked up per shop from ShoppingCartProvider and the
        // cart_id argument is ignored. In any other mode, the argument is sent as given.
        val isOVC = (cartUrlProvider?.getSource() == 5)
        request.cart_id =
            if (isOVC) ShoppingCartProvider.getCartId(context, 5, shopId).toString() else cart_id
        request.source = source
        request.shop_id = shopId
        request.sku = sku
        // A null promotion id is sent as 0.
        request.promotion_id = promotion_id ?: 0

        // Unlike the bare helper used by most other calls, this one passes options that set the
        // request type to post and turn on cancel-if-activity-finish.
        LeHttpHelper(context, RequestOptions().apply {
            setRequestType("post")
            setCancelIfActivityFinish(true)
        })
            .post(
                UrlProvider.getB2cUrl("/shoppingcart/removeGift"),
                request,
                BaseResponse::class.java,
                object : RequestListener() {
                    override fun onHttpRequestBegin(url: String?) {
                        super.onHttpRequestBegin(url)
                        shoppingCartView?.loadTransDialog()
                    }

                    override fun onHttpRequestComplete(url: String?, httpContext: HttpContext?) {
                        super.onHttpRequestComplete(url, httpContext)
                        // Only the OK code leads on to the reload. Any other code gets no view
                        // callback from this listener.
                        if (httpContext?.code == LeConstant.CODE.CODE_OK) {
                            requestAllCartData()
                        }
                    }
                }
            )
    }


    fun loadUrlProvider(urlProvider: IShoppingCartUrlProvider) {
        cartUrlProvider = urlProvider
    }


    /**
     * 购物车角标数量
     */
    fun notifyCartNumberChanged(context: Context?, totalCountAll: Int) {
        // The count saved for the badge goes through getShoppingCartDisplayCount. The bus event,
        // by contrast, carries the raw total.
        val display_count = ShoppingCartOperation.getShoppingCartDisplayCount(totalCountAll)
        // The count is stored under the provider's source, or under 1 when no provider has been
        // loaded.
        ShoppingCartOperation.ShoppingCartProvider.saveShoppingCartCount(
            context,
            cartUrlProvider?.getSource() ?: 1,
            display_count
        )
        BusManager.getDefault().postEvent("EVENT_SHOPPINGCART_COUNT_CHANGED", totalCountAll)
    }

    fun notifyEditCheckedAllStatus() {
        shoppingCartView?.notifyEditCheckedAllStatus()
    }

    /**
     * 获取购物车信息
     */
    fun requestAllCartData(
        isUseVip: Boolean? = null,
        cartRequestListener: ICartRequestListener? = null
    ) {
        // Passing null keeps the previous flag, so callers that omit the argument reuse the last
        // known VIP choice.
        if (isUseVip != null) mIsUseVip = isUseVip
        val request = ShoppingCartRequest()
        // A stored id of 0 means there is no cart yet, and cart_id is sent as null. For example,
        // stored 0 sends null, while stored 42 sends "42".
        val cart_id = ShoppingCartProvider.getCartId(context, 1)

        request.cart_id =
            if (cart_id != 0) ShoppingCartProvider.getCartId(context, 1).toString() else null
        val list = mutableListOf<String>()
        // Every value of the stored cart id map is sent as a string in cart_id_list. A null map
        // sends an empty list.
        val shoppingCartIdMap = ShoppingCartProvider.getCartIdList(context)

        shoppingCartIdMap?.forEach {
            list.add(it.value.toString())
        }

        request.cart_id_list = list

        request.shop_type = shoppingCartView?.getShopType()
        request.is_use_vip = mIsUseVip

        LeHttpHelper(context)
            .post(
                UrlProvider.getB2cUrl("shoppingcart/getCartAllDataNew"),
                request,
                ShoppingCartResponse::class.java, object : RequestListener() {
                    override fun onHttpRequestComplete(url: String?, httpContext: HttpContext?) {
                        super.onHttpRequestComplete(url, httpContext)
                        // Results are dropped when the context is null or the activity is
                        // finishing, so no view method runs after the screen closes.
                        if (context != null && !(context as BaseActivity).isFinishing) {
                            when (httpContext?.code) {
                                LeConstant.CODE.CODE_OK -> {
                                    val response = httpContext.responseObject as ShoppingCartResponse

                                    // 更新购物车角标数量
                                    if (shoppingCartView?.getShopType() == 0) {
                                        notifyCartNumberChanged(
                                            context,
                                            (response.cart_self_count ?: 0) + (response.cart_haitao_count ?: 0)
                                        )

                                    }

                                    // 保存购物车ID
                                    ShoppingCartProvider.saveCartId(
                                        context,
                                        response.cart_id ?: 0,
                                        1
                                    )

                                    //保存当前购物车原始数据
                                    shoppingCartView?.originData(response)
                                    // The server's raw product type list is flattened here into
                                    // view sections. The same transform runs again below only to
                                    // take its size.
                                    shoppingCartView?.loadShoppingCartData(
                                        ShoppingCartHelper.transShoppingCartData(
                                            response.cart_product_type_list,
                                            shoppingCartView?.getShopType()
                                        )
                                    )

                                    shoppingCartView?.loadCartNum(
                                        response.mall_num
                                        , response.shop_num
                                    )

                                    // The business VIP block and the mIsUseVip update are skipped
                                    // when the product type list is null or empty, so an empty
                                    // cart leaves the flag as it was.
                                    response.cart_product_type_list?.takeIf { it.size > 0 }?.apply {
                                        shoppingCartView?.loadBusinessVip(
                                            response.is_need_vip
                                            , response.is_use_vip
                                            , response.company_sale_message
                                        )
                                        mIsUseVip = response.is_use_vip ?: false
                                    }
                                    // Each server flag counts as true only when it equals 1, so 0,
                                    // null or any other value count as false.
                                    shoppingCartView?.loadLeVip(
                                        response.is_open_le_vip == 1
                                        , response.is_renewals == 1
                                        , response.le_vip_message
                                    )

                                    shoppingCartView?.loadPriceInfo(
                                        response.price_info,
                                        response.coupon_money,
                                        response.total_money
                                    )

                                    // 默认从第一页开始请求
                                    mGuessLikePage = 1
                                    // Resetting the page and the log list means that after each
                                    // reload, recommendations start again from the first page.
                                    shoppingCartView?.resetLogList()
                                    // A null transform result counts as 0 sections.
                                    tempLastPosition = ShoppingCartHelper.transShoppingCartData(
                                        response.cart_product_type_list,
                                        shoppingCartView?.getShopType()
                                    )?.size ?: 0

                                    // The listener fires only after a successful reload. Failure
                                    // goes to loadShoppingCartDataError, and the listener is never
                                    // told.
                                    cartRequestListener?.onSuccess()

                                }
                                else -> {
                                    // Any non-OK code, null context results aside, shows the cart
                                    // load error in the view.
                                    shoppingCartView?.loadShoppingCartDataError()
                                }
                            }
                        }
                    }
                })
    }

    /**
     * 切换尺寸或者颜色
     */
    fun requestChangeSpu(
        cart_id: String?,
        cart_type: Int?,
        quantity: Int?,
        sku_old: String?,
        sku_new: String?,
        source: String?,
        shop_id: String?
    ) {
        val request = ChangeSpuRequest()
        // In source 5 mode, the source field is replaced by "4" and the cart id is looked up by
        // shop_id. Otherwise both arguments are sent unchanged.
        val isOVC = (cartUrlProvider?.getSource() == 5)
        request.cart_id =
            if (isOVC) ShoppingCartProvider.getCartId(context, 5, shop_id).toString() else cart_id
        request.cart_type = cart_type
        request.quantity = quantity
        request.sku_old = sku_old
        request.sku_new = sku_new
        request.source = if (isOVC) "4" else source
        request.shop_id = shop_id
        LeHttpHelper(context)
            .post(
                UrlProvider.getB2cUrl("/shoppingcart/chageSpecification"),
                request,
                BaseResponse::class.java,
                object : RequestListener() {
                    override fun onHttpRequestBegin(url: String?) {
                        super.onHttpRequestBegin(url)
                        shoppingCartView?.loadTransDialog()
                    }

                    override fun onHttpRequestComplete(url: String?, httpContext: HttpContext?) {
                        super.onHttpRequestComplete(url, httpContext)
                        // Success reloads the whole cart so the new spec shows. Any other code
                        // calls the view's error method instead.
                        if (httpContext?.code == LeConstant.CODE.CODE_OK) {
                            requestAllCartData()
                        } else {
                            shoppingCartView?.loadShoppingCartDataError()
                        }
                    }
                }
            )
    }

    /**
     * 移至收藏
     */
    fun requestMoveToFavorites(json: String?) {
        // A null JSON string, or a null parse result, returns before any request is made or any
        // loading dialog is shown.
        if (json == null) return

        val gsonHelper = GsonHelper.build()

        val request = gsonHelper.fromJson(json, MoveToFavoriteRequest::class.java) ?: return

        // The parsed MoveToFavoriteRequest is posted exactly as decoded, with no cart id or source
        // adjustment.
        LeHttpHelper(context)
            .post(
                UrlProvider.getB2cUrl("shoppingcart/moveToFavorites"),
                request,
                BaseResponse::class.java,
                object : RequestListener() {
                    override fun onHttpRequestBegin(url: String?) {
                        super.onHttpRequestBegin(url)
                        shoppingCartView?.loadTransDialog()
                    }

                    override fun onHttpRequestComplete(url: String?, httpContext: HttpContext?) {
                        super.onHttpRequestComplete(url, httpContext)
                        if (httpContext?.code == LeConstant.CODE.CODE_OK) {
                            requestAllCartData()
                        } else {
                            shoppingCartView?.loadShoppingCartDataError()
                        }
                    }
                })
    }

    /**
     * 获取购物车促销信息
     */
    fun requestShoppingCartAllPromotion(source: String?, cart_id: String?, shop_id: String?, sku: String?) {

        val request = ShoppingCartPromotionRequest()
        // Uses the same source 5 cart id lookup as the other promotion calls.
        val isOVC = (cartUrlProvider?.getSource() == 5)
        request.cart_id =
            if (isOVC) ShoppingCartProvider.getCartId(context, 5, shop_id).toString() else cart_id
        request.shop_id = shop_id
        request.source = source
        request.sku = sku
        LeHttpHelper(context)
            .post(
                UrlProvider.getB2cUrl("/shoppingcart/getShoppingCartAllPromotion"),
                request,
                ShoppingCartPromotionResponse::class.java,
                object : RequestListener() {
                    override fun onHttpRequestBegin(url: String?) {
                        super.onHttpRequestBegin(url)
                        shoppingCartView?.loadTransDialog()
                    }

                    override fun onHttpRequestComplete(url: String?, httpContext: HttpContext?) {
                        super.onHttpRequestComplete(url, httpContext)
                        // This runs on every completion, success or not, before the code check and
                        // before the promotion dialog is built.
                        shoppingCartView?.loadShoppingCartDataError()
                        if (httpContext?.code == LeConstant.CODE.CODE_OK) {
                            val response = httpContext.responseObject as ShoppingCartPromotionResponse
                            // The dialog gets the tag list, both promotion lists and the cart
                            // product from the response, plus the source and shop passed in.
                            ShoppingCartPromotionDialogBuilder(context)
                                .setTagList(response.tag_list)
                                .setSource(source)
                                .setShopId(shop_id)
                                .setCartProduct(response.cart_product)
                                .setCommonPromotionList(response.un_discount_promotion_list)
                                .setZszPromotionList(response.discount_promotion_list)
                                .setOnConfirmListener(object : OnConfirmListener {
                                    // The chosen promotion id is forwarded with the original
                                    // cart_id argument. updateProductPromotion redoes the source 5
                                    // lookup itself, so an argument ignored in that mode stays
                                    // ignored. The argument order follows updateProductPromotion's
                                    // signature, not this method's.
                                    override fun onConfirm(promotionId: Int?) {
                                        updateProductPromotion(
                                            cart_id, source, sku, promotionId, shop_id
                                        )
                                    }
                                }).build().show()
                        }
                    }
                })
    }

    /**
     * 更新购物车促销信息
     */
    fun updateProductPromotion(
        cart_id: String?,
        source: String?,
        sku: String?,
        promotion_id: Int?,
        shop_id: String?
    ) {
        val url = UrlProvider.getB2cUrl("cartHandle/choosePromotion/")

        val request = ShoppingCartPromotionRequest()
        val isOVC = (cartUrlProvider?.getSource() == 5)
        request.cart_id =
            if (isOVC) ShoppingCartProvider.getCartId(context, 5, shop_id).toString() else cart_id
        request.source = source
        request.shop_id = shop_id
        request.sku = sku
        // As in deleteGiftProduct, a null promotion id is sent as 0.
        request.promotion_id = promotion_id ?: 0

        LeHttpHelper(context, RequestOptions().apply {
            setRequestType("post")
            setCancelIfActivityFinish(true)
        })
            .post(
                url,
                request,
                BaseResponse::class.java,
                object : RequestListener() {

                    override fun onHttpRequestBegin(url: String?) {
                        super.onHttpRequestBegin(url)
                        shoppingCartView?.loadTransDialog()
                    }

                    override fun onHttpRequestComplete(url: String?, httpContext: HttpContext?) {
                        super.onHttpRequestComplete(url, httpContext)
                        // Success reloads the cart so the chosen promotion shows. Any other code
                        // calls the view's error method.
                        if (httpContext?.code == LeConstant.CODE.CODE_OK) {
                            requestAllCartData()
                        } else {
                            shoppingCartView?.loadShoppingCartDataError()
                        }

                    }

                })
    }


    /**
     * 切换规格/尺寸，获取最新的规格 / 尺寸 和 颜色数据
     */
    fun requestProductStandardData(product: ShoppingCartProductSingleVo?, shopId: String?) {
        val request = ProductStandardRequest()
        request.sku = product?.sku
        // The lookup goes by sku and shop only, and product_id is sent as null. A null product
        // sends a null sku.
        request.product_id = null
        request.shop_id = shopId

        // This call goes to LeConstant.API.URL_BASE, not to getB2cUrl like most cart calls here.
        LeHttpHelper(context, RequestOptions().apply { setRequestType("post") })
            .post(LeConstant.API.URL_BASE + "product/getMeetProductImageColorsNew/"
                , request
                , ProductStandardResponse2::class.java, object : RequestListener() {
                    override fun onHttpRequestBegin(url: String?) {
                        super.onHttpRequestBegin(url)
                        shoppingCartView?.loadTransDialog()
                    }

                    override fun onHttpRequestComplete(url: String?, httpContext: HttpContext?) {
                        super.onHttpRequestComplete(url, httpContext)
                        // The nullable cast happens before the code check. The success branch then
                        // asserts that the response is non-null when handing it to loadSpuDialog.
                        val response = httpContext?.responseObject as ProductStandardResponse2?

                        if (httpContext?.code == LeConstant.CODE.CODE_OK) {
                            shoppingCartView?.loadSpuDialog(product, response!!)
                        } else {
                            shoppingCartView?.loadShoppingCartDataError()
                        }
                    }
                })
    }

    /**
     * 购物车商品切换兑换商品
     */
    fun requestExchangeList(couponSkuVo: CouponsDetail?, sku: String?) {
        val request = ExchangeProductRequest()
        // A null coupon or promotion id sends 0.
        request.promotion_id = couponSkuVo?.promotion_id ?: 0

        LeHttpHelper(context)
            .post(
                UrlProvider.getB2cUrl("coupons/getGiftsByCoupons"),
                request,
                ExchangeProductResponse::class.java,
                object : RequestListener() {
                    override fun onHttpRequestBegin(url: String?) {
                        super.onHttpRequestBegin(url)
                        shoppingCartView?.loadTransDialog()
                    }

                    override fun onHttpRequestComplete(url: String?, httpContext: HttpContext?) {
                        super.onHttpRequestComplete(url, httpContext)
                        // This runs on every completion before the response is examined, as in
                        // requestShoppingCartAllPromotion.
                        shoppingCartView?.loadShoppingCartDataError()
                        // When the response is missing or is not an ExchangeProductResponse, the
                        // method returns before the code check, and no exchange dialog appears.
                        val response = httpContext?.responseObject as? ExchangeProductResponse ?: return
                        if (httpContext?.code == LeConstant.CODE.CODE_OK) {
                            // ArrayList(collection) copies only the list, so the loop below sets
                            // the items shared by productList. The dialog therefore sees every
                            // native_exchange_price as "0".
                            val productList = ArrayList(response.products)
                            //兑换价格置为0
                            response.products.forEach {
                                it.native_exchange_price = "0"
                            }
                            shoppingCartView?.showCouponExchangeDialog(couponSkuVo, sku, productList)
                        }
                    }
                })
    }

    /**
     * 同步购物车数据
     */
    fun requestSyncAllCartData(
        json: String?,
        shopId: String? = null,
        requestListener: ICartRequestListener? = null
    ) {
        // A null JSON string, or a null parse result, ends the call silently, and requestListener
        // is never invoked.
        if (json == null) return
        val gsonHelper = GsonHelper.build()

        val request = gsonHelper.fromJson(json, ShoppingCartOperationRequest::class.java) ?: return

        // A non-null shopId overrides the shop_id decoded from the JSON. With a null shopId, the
        // JSON value is kept.
        if (shopId != null) {
            request.shop_id = shopId
        }

        val isOVC = (cartUrlProvider?.getSource() == 5)
        // The lookup uses the request's shop, whether it came from shopId or the JSON payload.
        if (isOVC) request.cart_id = ShoppingCartProvider.getCartId(context, 5, request.shop_id)

        val requestOption = RequestOptions().apply { setRequestType("post") }
        val httpHelper = LeHttpHelper(context, requestOption)

        // The endpoint comes from the url provider. Without a loaded provider, the URL argument is
        // null.
        httpHelper.post(
            cartUrlProvider?.getSyncAllCartDataUrl(),
            request,
            ShoppingCartResponse::class.java,
            object : RequestListener() {
                override fun onHttpRequestBegin(url: String?) {
                    super.onHttpRequestBegin(url)
                    shoppingCartView?.loadTransDialog()
                }

                override fun onHttpRequestComplete(url: String?, httpContext: HttpContext?) {
                    super.onHttpRequestComplete(url, httpContext)
                    if (httpContext?.code == LeConstant.CODE.CODE_OK) {
                        // The reload reuses the current VIP flag and passes the caller's listener
                        // along. The listener therefore fires only after both the sync and the
                        // reload succeed.
                        requestAllCartData(mIsUseVip, requestListener)
                    } else {
                        shoppingCartView?.loadShoppingCartDataError()
                    }
                }
            }
        )
    }

    /**
     * conly提示框
     */
    fun requestVipCashBack() {
        val request = VipCashBackRequest()
        // Shop type 0 sends type 0. Any other value, including a null view or type, sends 1.
        request.type = if (shoppingCartView?.getShopType() == 0) 0 else 1
        LeHttpHelper(context)
            .post(
                LeConstant.API.URL_BASE + "cartHandle/getCartRebateSkuDataNew/",
                request,
                CartRebateSkuNewDataResponse::class.java,
                object : RequestListener() {
                    override fun onHttpRequestComplete(url: String?, httpContext: HttpContext?) {
                        super.onHttpRequestComplete(url, httpContext)
                        if (LeConstant.CODE.CODE_OK == httpContext?.code) {
                            // Only an OK response builds the dialog. Other codes show nothing and
                            // call no view method.
                            val response = httpContext.responseObject as CartRebateSkuNewDataResponse
                            val dialog = ShoppingCartVipDialog(context, response)
                            dialog.show()

                            // The click handler is attached after show() and only dismisses the
                            // dialog.
                            dialog.setShoppingCartCliickListener {
                                dialog.dismiss()
                            }
                        }
                    }
                })
    }

    /**
     * 展示优惠明细
     */
    fun showDiscountDialog(priceInfoVo: PriceInfoVo?) {
        // The layout is inflated without a parent. The dialog's own wrapper later becomes its
        // container.
        var headerView = LayoutInflater.from(context).inflate(R.layout.dialog_discount_detail, null, false)
        var recycleView = headerView.findViewById<RecyclerView>(R.id.rcv_content)
        recycleView.layoutManager = LinearLayoutManager(context)
        val discountDetailAdapter = DiscountDetailAdapter()
        // The footer, list data and adapter are attached only when discount_total_price_info is
        // present. Without it, the dialog still opens on the header layout, but the list has no
        // adapter.
        priceInfoVo?.discount_total_price_info?.let {
            //footer View
            var footFiew = LayoutInflater.from(context).inflate(R.layout.footer_discount_deatail, null, false)
            var footLeft = footFiew.findViewById<TextView>(R.id.tv_left_text)
            footLeft.text = priceInfoVo.discount_total_price_info.title
            var footRight = footFiew.findViewById<TextView>(R.id.tv_right_text)
            footRight.text = priceInfoVo.discount_total_price_info.price_str
            var priceDesc = footFiew.findViewById<TextView>(R.id.tv_price_desc)
            // A null or empty content string hides the description line. Any other content shows
            // it and sets its text.
            if (TextUtils.isEmpty(priceInfoVo.discount_total_price_info.content)) {
                priceDesc.visibility = View.GONE
            } else {
                priceDesc.visibility = View.VISIBLE
                priceDesc.text = priceInfoVo.discount_total_price_info.content
            }

            discountDetailAdapter.addFooterView(footFiew)
            // The detail rows come from price_detail_list. The footer added just above appears
            // after those rows.
            discountDetailAdapter.setNewData(priceInfoVo.price_detail_list)
            recycleView.adapter = discountDetailAdapter
        }

        // The inflated layout becomes the body of a bottom-gravity dialog from DialogUtil.
        var bottomDialog = DialogUtil.getBottomDialog(context, 0, headerView, DialogUtil.DialogGravity.BOOTOM)
        headerView.findViewById<View>(R.id.iv_close)
            .setOnClickListener {
                // The close button dismisses only while the activity is not finishing and the
                // dialog is showing. The context must be a BaseActivity for this cast.
                context?.takeIf { !(context as BaseActivity).isFinishing && bottomDialog.isShowing }?.apply {
                    bottomDialog.dismiss()
                }
            }
        bottomDialog.show()
    }

    /**
     * 猜你喜欢
     */
    fun requestGuessLike() {
        val request = ProductRecomRequest()
        request.scene_type = ProductRecommendProvider.TYPE_SHOPPINGCART
        // Requests pages of 20, starting from mGuessLikePage. That counter is 1 right after a cart
        // reload.
        request.page_index = mGuessLikePage
        request.page_size = 20
        request.is_promotion = 1

        // The silent helper is used, and this listener never calls loadTransDialog, so the loading
        // dialog is not raised for recommendations.
        HttpHelperBuilder.getSilentHttpHelper(context)
            .post(LeConstant.API.URL_BASE + "daGuanRecomment/daGuanLikeRecomment/"
                , request
                , ProductRecomResponse::class.java, object : RequestListener() {

                    override fun onHttpRequestComplete(url: String?, httpContext: HttpContext?) {
                        super.onHttpRequestComplete(url, httpContext)
                        if (httpContext?.code == LeConstant.CODE.CODE_OK) {
                            val response = httpContext.responseObject as ProductRecomResponse
                            if (httpContext.code == LeConstant.CODE.CODE_OK) {
                                // The page advances only on success. After a reload, the first
                                // successful call fetches page 1 and leaves the counter at 2 for
                                // the next call.
                                mGuessLikePage++
                                var data: MutableList<ShoppingCartSectionVo> = mutableListOf<ShoppingCartSectionVo>()
                                response.product_list?.forEach {
                                    // Each recommended product is converted to a cart product and
                                    // wrapped in a section of type 1003.
                                    val sectionVo = ShoppingCartSectionVo(
                                        1003,
                                        ShoppingCartHelper.baseProduct2CartProduct(it)
                                    )
                                    // Every section gets the cart section count from the last
                                    // reload. Until a reload succeeds, that value is 0.
                                    sectionVo.tempLastPosition = tempLastPosition
                                    data.add(sectionVo)
                                }
                                // A null product list sends an empty section list. is_end is
                                // passed through unchanged.
                                shoppingCartView?.loadGuessLike(response.is_end, data)
                            }
                        } else {
                            // Only a non-OK code reaches the guess-like error. A successful
                            // response with no products goes through loadGuessLike instead.
                            shoppingCartView?.loadGuessLikeError()
                        }
                    }
                })
    }

}
