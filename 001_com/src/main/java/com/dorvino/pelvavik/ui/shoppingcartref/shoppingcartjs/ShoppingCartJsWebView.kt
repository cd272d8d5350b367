/*
 * A zero-size WebView loads a local HTML asset and uses its JavaScript to work out cart changes.
 * Most operations build a javascript: call from their arguments plus the last cart snapshot,
 * evaluate it, and hand the returned string to ShoppingCartPresenter.requestSyncAllCartData. Some
 * parse the string to open order submission or add favourites instead. source and cartId come from
 * init or reload, and the snapshot comes from setOriginCartJson, so those calls must precede cart
 * operations. changePrice, deleteGiftProduct, selectPromotion, selectSpu,
 * notifyEditCheckedAllStatus and onExchangeCouponEditClick skip the script and go straight to the
 * presenter.
 */
package com.dorvino.pelvavik.ui.shoppingcartref.shoppingcartjs

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dorvino.pelvavik.comm.operation.ProductAttentionOperation
import com.dorvino.pelvavik.model.request.AddMultiFavorRequest
import com.dorvino.pelvavik.model.response.ShoppingCartResponse
import com.dorvino.pelvavik.ui.activity.order.submit.OrderSubmitSeaActivity
import com.dorvino.pelvavik.ui.fragment.shoppingcart.dialog.ShoppingCartDialogBuilder
import com.dorvino.pelvavik.ui.shoppingcartref.presenter.ShoppingCartPresenter
import com.dorvino.pelvavik.ui.shoppingcartref.view.ICartRequestListener
import com.dalsaza.libs.core.comm.utils.GsonHelper
import com.dalsaza.libs.core.comm.utils.LogUtils
import com.dalsaza.libs.core.comm.utils.ToastUtils
import com.pelvavik.library.le_library.comm.interfaces.ICartSettlementOption
import com.pelvavik.library.le_library.model.CouponsDetail
import com.pelvavik.library.le_library.model.OrderSubmitVo
import com.pelvavik.library.le_library.model.SettlementOptionVo
import com.pelvavik.library.le_library.model.ShoppingCartProductSingleVo
import com.dorvino.pelvavik.model.request.ShoppingCartOperationRequest
import com.dorvino.pelvavik.model.request.ShoppingCartProductSyncRequest
import com.pelvavik.library.le_library.service.OrderService
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

@SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface", "JavascriptInterface")
class ShoppingCartJsWebView : WebView,IShoppingCartOptions {
    /**
     * The serialised snapshot is appended as the final argument of every script call.
     */
    private var originCartJson:String?=null
    /**
     * goSubmitOrder reads the self-operated and sea totals from this object for the settlement
     * dialog.
     */
    private var originData:ShoppingCartResponse?=null
    private var source:String?=null
    private var cartId:String?=null
    /**
     * Every use is null-safe, so without a presenter the scripts still run but their results are
     * dropped.
     */
    private var presenter:ShoppingCartPresenter?=null
    constructor(context: Context?) : super(context)

    constructor(context: Context?,presenter:ShoppingCartPresenter?) : this(context) {
        this.presenter = presenter
    }




    /**
     * Builds "javascript:name(p1,p2,...,snapshot)" with each parameter inserted verbatim, so
     * callers wrap string values in single quotes to make JS string literals and leave numbers,
     * booleans and JSON unquoted. For example, sku "A1", type 2 and snapshot {"x":1} give
     * javascript:addProductCount('A1',2,{"x":1}). A null sku becomes the string 'null', while a
     * null number becomes the JS null.
     */
    private fun setJsFunction(callBack: JsCallBack?, methodName: String,vararg params:String?){
        val methodJs = StringBuilder("javascript:$methodName(")
        for (param in params){
            methodJs.append("$param,")
        }
        methodJs.append("$originCartJson)")
        // evaluateJavascript exists only from API 19; on older devices nothing is evaluated and
        // the callback never fires.
        if (Build.VERSION.SDK_INT >= 19) {
            Thread()
            // The callback receives the script's return value serialised as JSON, which is what
            // the Gson parsing in the callbacks expects.
            evaluateJavascript(methodJs.toString()) {
                LogUtils.d(
                    "JsFunction", "methodName" +
                            "============$methodName" +
                            "\nresult============$it"
                )
                callBack?.onCallBack(it)
            }
        }
    }
    /**
     * shopId is not sent to the script; it only accompanies the script's result to
     * requestSyncAllCartData.
     */
    override fun addProductCount(sku: String?, shopId: String?,cartProductType:Int?) {
        setJsFunction(object : JsCallBack {
            override fun onCallBack(data: String?) {
                presenter?.requestSyncAllCartData(data,shopId)
            }
        }, "addProductCount","'$sku'","$cartProductType")
    }

    /**
     * Builds the sync request natively for a single product. A missing or non-numeric cartId
     * becomes 0, and cart_type is 1 for a haitao product and 0 otherwise.
     */
    override fun changePrice(product: ShoppingCartProductSingleVo) {
        val request = ShoppingCartOperationRequest()
        request.cart_id = cartId?.toIntOrNull()?:0
        request.is_use_vip = presenter?.mIsUseVip
        request.shop_id = product.nativePopShopId
        request.hander_cart = ArrayList()
        val requestItem = ShoppingCartProductSyncRequest()
        requestItem.sku = product.sku
        requestItem.product_type = product.product_type
        requestItem.is_check = product.is_check
        requestItem.quantity = 0
        requestItem.hander_type = 1
        requestItem.price_type = product.price_type
        requestItem.cart_type = if (product.haitao) 1 else 0
        request.hander_cart.add(requestItem)
        presenter?.requestSyncAllCartData(GsonHelper.build().toJson(request))
    }

    override fun clearExpireProducts() {
        setJsFunction(object :JsCallBack{
            override fun onCallBack(data: String?) {
                presenter?.requestSyncAllCartData(data)
            }
        },"clearExpireProducts")
    }

    /**
     * The product list is serialised to a JSON array literal, and a null list becomes null in the
     * script.
     */
    override fun deleteAllSelectProduct(skuList: MutableList<ShoppingCartProductSingleVo>?) {
        setJsFunction(object :JsCallBack{
            override fun onCallBack(data: String?) {
                presenter?.requestSyncAllCartData(data)
            }
        },"deleteAllSelectProduct",GsonHelper.build().toJson(skuList))
    }

    override fun deleteEffectiveAllPro(skuList:MutableList<String>?) {
        setJsFunction(object :JsCallBack{
            override fun onCallBack(data: String?) {
                presenter?.requestSyncAllCartData(data)
            }
        },"deleteEffectiveAllPro")
    }

    /**
     * The stored cartId and source from init or reload go along with the gift's identifiers.
     */
    override fun deleteGiftProduct(promotionId: Int?, nativeShopId: String?, sku: String?) {
        presenter?.deleteGiftProduct(cartId,source,promotionId,nativeShopId,sku)
    }

    override fun deleteSingleProduct(sku: String?, shopId: String?,cartProductType: Int?) {
        setJsFunction(object :JsCallBack{
            override fun onCallBack(data: String?) {
                presenter?.requestSyncAllCartData(data,shopId)
            }
        },"deleteSingleProduct","'$sku'","$cartProductType")
    }
    /**
     * isHaiTao is passed as an unquoted boolean literal. After the script's result is synced,
     * goSubmitOrder runs again only if the presenter reports success.
     */
    fun goSepSubmit(isHaiTao: Boolean?){
        setJsFunction(object :JsCallBack{
            override fun onCallBack(data: String?) {
                presenter?.requestSyncAllCartData(data, null, object :ICartRequestListener{
                    override fun onSuccess() {
                        goSubmitOrder()
                    }
                })
            }
        },"goSepSubmit","$isHaiTao")
    }
    /**
     * The result is parsed as SettlementOptionVo; a null parse ends the flow silently. select
     * chooses the path: 0 asks the user to pick a side, 1 opens the standard order submission, 2
     * opens the sea order screen, and any other value shows a "nothing selected" toast.
     */
    override fun goSubmitOrder() {
        setJsFunction(object :JsCallBack{
            override fun onCallBack(data: String?) {
                val result = GsonHelper.build()
                    .fromJson(data, SettlementOptionVo::class.java) ?: return
                if(result.select == 0){//判断既有自营,又有海淘
                    // The dialog shows the item counts from the script and the totals from
                    // originData; choosing sea calls goSepSubmit(true), and choosing self calls
                    // goSepSubmit(false).
                    ShoppingCartDialogBuilder.buildCartSettlementDialog(
                        context,
                        result.shop_count,
                        result.ht_count,
                        originData?.self_total_money,
                        originData?.haitao_total_money,
                        object : ICartSettlementOption {
                            override fun buyFromSea() {
                                goSepSubmit(true)
                            }

                            override fun buyFromSelf() {
                                goSepSubmit(false)
                            }
                        })
                    return
                }

                if(result.select == 1){//单笔订单提交
                    val vo = OrderSubmitVo(
                        presenter?.mIsUseVip,
                        1,
                        0,
                        result.sku_list
                    )
                    vo.use_coupon_list = null
                    vo.isIgnoreGiftStock = false
                    vo.isFromShoppingCart = true
                    OrderService.getInstance().service.pushOrderSubmitActivityWithList(context, vo)
                    return
                }

               if(result.select == 2){//购物车海淘交易
                   val vo = OrderSubmitVo()
                   vo.isFromShoppingCart = true
                   vo.intentType = 6
                   vo.skulist = result.sku_list
                   vo.isUseVipPrice =  presenter?.mIsUseVip
                   OrderSubmitSeaActivity.pushActivity(context, vo)
                   return
               }
               ToastUtils.showMessage(context,"没有选中任何商品")
            }
        },"goSubmitOrder")
    }

    /**
     * The zero layout size keeps the view invisible while it runs JavaScript. The page loads
     * asynchronously, so the client set below still receives onPageFinished.
     */
    override fun init(source:String?,cartId:String?) {
        this.source = source
        this.cartId = cartId
        layoutParams = ViewGroup.LayoutParams(0, 0)
        settings.javaScriptEnabled = true
        settings.defaultTextEncodingName="utf-8"
        loadUrl("file:///android_asset/1.0.1.html")
        SensorsDataAutoTrackHelper.loadUrl2(this,"file:///android_asset/1.0.1.html")
        webViewClient = object :WebViewClient(){
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // source and cartId are inserted without quotes, and no callback is given, so the
                // return value is ignored.
                setJsFunction(null, "initShopCartInfo",source,cartId)
            }
        }
    }


    /**
     * The script's result is parsed for add_marks, which go to the favourites operation; a null
     * parse does nothing.
     */
    override fun moveAllSelectProToLikeList(skuList: MutableList<ShoppingCartProductSingleVo>?) {
        setJsFunction(object :JsCallBack{
            override fun onCallBack(data: String?) {
                val result = GsonHelper.build()
                    .fromJson(data, AddMultiFavorRequest::class.java) ?: return
                ProductAttentionOperation.addMultiFavorite(
                    context,result.add_marks,
                    ProductAttentionOperation.LeAttentionListener()
                )
            }
        },"moveAllSelectProToLikeList",GsonHelper.build().toJson(skuList))
    }

    /**
     * Unlike the other move operations, the raw result goes to the presenter without parsing.
     */
    override fun moveEffectiveProToLikeList() {
        setJsFunction(object :JsCallBack{
            override fun onCallBack(data: String?) {
                presenter?.requestMoveToFavorites(data)
            }
        },"moveEffectiveProToLikeList")
    }

    /**
     * The sku is quoted as a string and the type is left as a number.
     */
    override fun moveProToLikeList(sku: String?, cartProductType: Int?) {
        setJsFunction(object :JsCallBack{
            override fun onCallBack(data: String?) {
                val result = GsonHelper.build()
                    .fromJson(data, AddMultiFavorRequest::class.java) ?: return
                ProductAttentionOperation.addMultiFavorite(
                    context,result.add_marks,
                    ProductAttentionOperation.LeAttentionListener()
                )
            }
        },"moveProToLikeList","'$sku'","$cartProductType")
    }

    override fun notifyEditCheckedAllStatus() {
        presenter?.notifyEditCheckedAllStatus()
    }

    override fun onExchangeCouponEditClick(couponSkuVo: CouponsDetail?, sku: String?) {
        presenter?.requestExchangeList(couponSkuVo,sku)
    }

    /**
     * Mirrors addProductCount with the same argument layout, and shopId again only accompanies the
     * result.
     */
    override fun reduceProductCount(sku: String?, shopId: String?,cartProductType:Int?) {
        setJsFunction(object :JsCallBack{
            override fun onCallBack(data: String?) {
                presenter?.requestSyncAllCartData(data,shopId)
            }
        },"reduceProductCount","'$sku'","$cartProductType")
    }

    override fun reload(source: String?, cartId: String?) {
        this.source = source
        this.cartId = cartId
        setJsFunction(null,"initShopCartInfo",source,cartId)
    }




    override fun selectPromotion(sku: String?, shopId: String?) {
        presenter?.requestShoppingCartAllPromotion(
          source, cartId, shopId, sku
        )
    }

    override fun selectSpu(product: ShoppingCartProductSingleVo?
        , shopId: String?) {
        presenter?.requestProductStandardData(product,shopId)
    }

    /**
     * Keeps the object and its JSON in step so the dialog totals and the script's snapshot
     * describe the same cart.
     */
    override fun setOriginCartJson(json: ShoppingCartResponse?) {
        originData = json
        originCartJson = GsonHelper.build().toJson(json)
    }

    /**
     * shopId is passed unquoted to the script. An empty or missing sku_list shows a toast. A
     * non-numeric shopId becomes null in the order, which is tagged as coming from the store page.
     */
    override fun shopSubmitOrder(shopId: String?) {
        setJsFunction(object :JsCallBack{
            override fun onCallBack(data: String?) {
                val result = GsonHelper.build()
                    .fromJson(data, SettlementOptionVo::class.java)?: return
                if(result.sku_list.isNullOrEmpty()){
                    ToastUtils.showMessage(context, "没有选中任何商品")
                    return
                }
                val vo = OrderSubmitVo(
                    presenter?.mIsUseVip,
                    2,
                    shopId?.toIntOrNull(),
                    result.sku_list
                )
                vo.pagerFrom = "PAGER_FROM_STORE"
                OrderService.getInstance().service.pushOrderSubmitActivityWithList(context, vo)
            }
        },"shopSubmitOrder",shopId)
    }

    /**
     * select is inserted unquoted, so it reaches the script as a number or identifier, not a
     * string.
     */
    override fun updateAllProductCheckStatus(select: String?) {
        setJsFunction(object :JsCallBack{
            override fun onCallBack(data: String?) {
                presenter?.requestSyncAllCartData(data)
            }
        },"updateAllProductCheckStatus",select)
    }

    /**
     * All three arguments are inserted unquoted, while shopId also accompanies the result to the
     * presenter.
     */
    override fun updateGroupProductCheckStatus(cartType:String?,shopId: String?, select: String?) {
        setJsFunction(object :JsCallBack{
            override fun onCallBack(data: String?) {
                presenter?.requestSyncAllCartData(data,shopId)
            }
        },"updateGroupProductCheckStatus",cartType,shopId,select)
    }

    override fun updateProductCheckStatus(select: String?, sku: String?, shopId: String?
                                          ,cartProductType:Int?) {
        setJsFunction(object :JsCallBack{
            override fun onCallBack(data: String?) {
                presenter?.requestSyncAllCartData(data,shopId)
            }
        },"updateProductCheckStatus",select,"'$sku'","$cartProductType")
    }

    /**
     * The count goes last, after the quoted sku and the type, and is inserted unquoted.
     */
    override fun updateProductCount(sku: String?, count: String?, shopId: String?,cartProductType:Int?) {
        setJsFunction(object :JsCallBack{
            override fun onCallBack(data: String?) {
                presenter?.requestSyncAllCartData(data,shopId)
            }
        },"updateProductCount","'$sku'","$cartProductType",count)
    }

    /**
     * Receives the raw JSON-encoded result string; passing a null callback to setJsFunction
     * discards it.
     */
    interface JsCallBack {
        fun onCallBack(data: String?)
    }
}
