/*
 * Issues two independent network requests for the search screen and passes their results back
 * through ISearchView. requestPromotionInfo reads cart type, promotion id and shop id from the
 * view. It fetches promotion details, stamps them with that shop id and hands them to
 * loadPromotionData. requestWebStoreCartCount looks up the current shop and fetches the cart
 * count. It then stores or clears the returned cart id and passes the count to
 * loadWebStoreCartCount. Promotion failures are ignored. A count result is dropped if the activity
 * is finishing or the response code is not CODE_OK.
 */
package com.dorvino.pelvavik.ui.activity.search

import android.content.Context
import android.text.TextUtils
import com.dorvino.pelvavik.comm.operation.ShoppingCartOperation
import com.dorvino.pelvavik.model.response.ShoppingCartCountResponse
import com.dorvino.pelvavik.ui.activity.store.StoreOperation
import com.dalsaza.libs.core.net.http.HttpContext
import com.dalsaza.libs.core.net.http.RequestListener
import com.pelvavik.library.le_library.comm.impl.LeRequestListener
import com.pelvavik.library.le_library.config.LeConstant
import com.pelvavik.library.le_library.model.PromotionExtVo
import com.pelvavik.library.le_library.model.QrShopVo
import com.pelvavik.library.le_library.ui.BaseActivity

/**
 * The view supplies every id the requests need and receives every result, so it must be ready
 * before either method is called.
 */
class SearchPresenter(val context: Context, val searchView: ISearchView) {
     fun requestPromotionInfo(){
         val shoppingCartOperation = ShoppingCartOperation.getShoppingCartOperation(context,searchView.getCartType())
         shoppingCartOperation.updatePromotionExtInfoByPromotionId(context, searchView.getCartType(), searchView.getPromotionId(), searchView.getShopId(), object : LeRequestListener() {
             override fun onRequestSuccess(url: String, httpContext: HttpContext) {
                 // The response object may be null, so it is cast as nullable and checked before
                 // use.
                 val promotionExtVo = httpContext.responseObject as PromotionExtVo?
                 // A response whose body is an empty object carries no promotion data
                 val isInitNull = !TextUtils.isEmpty(httpContext.response) && httpContext.response.contains("\"body\":{}")
                 if (promotionExtVo != null && !isInitNull) {
                     // The view's shop id is copied onto the result so the loaded promotion
                     // carries the shop it was requested for.
                     promotionExtVo.native_shop_id = searchView.getShopId()
                     searchView.loadPromotionData(promotionExtVo)
                 }
             }

             override fun onRequestFailed(url: String, httpContext: HttpContext) {
             }

         })
    }

    fun requestWebStoreCartCount(){
        // Falls back to -1 when there is no shop or the shop has no shop_id; the id is sent as a
        // string, e.g. "-1".
        val webStoreId: Int? = if (StoreOperation.getShop(context) != null) {
            if (StoreOperation.getShop(context)?.shop_id != null) StoreOperation.getShop(context)?.shop_id else -1
        } else -1
        ShoppingCartOperation.getShoppingCartCount(context, webStoreId.toString(),object:RequestListener(){
            override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                super.onHttpRequestComplete(url, httpContext)
                // Stops before touching the view once the hosting activity is finishing.
                if(context is BaseActivity){
                    if(context.isFinishing)return
                }
                // The cast runs before the code check, so the response object must be a
                // ShoppingCartCountResponse even on non-OK codes.
                val res = httpContext.responseObject as ShoppingCartCountResponse
                if (httpContext.code != LeConstant.CODE.CODE_OK)return
                val cartId = res.cart_id
                // A null cart_id clears the stored id, so a stale id is not kept after the server
                // stops returning one.
                if (cartId != null) {
                    ShoppingCartOperation.ShoppingCartProvider.saveCartId(context, cartId, 5);
                }else{
                    ShoppingCartOperation.ShoppingCartProvider.clearCartId(context, 5)
                }
                searchView.loadWebStoreCartCount(res.num)
            }

        })
    }
}
