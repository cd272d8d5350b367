/*
 * Keeps the chosen store and a not-logged-in id in local preferences, and sends the store's HTTP
 * requests. The store is cached as a QrShopVo under "store_vo", and the not-logged-in id is kept
 * as an int where -1 means none. The category, home and product requests post the caller's request
 * to a fixed endpoint and give the parsed result to the caller's listener. requestStoreId instead
 * handles its own response and opens the next screen itself.
 */
package com.dorvino.pelvavik.ui.activity.store

import android.content.Context

import com.blankj.utilcode.util.SPUtils
import com.dorvino.pelvavik.model.request.ScanShopListRequest
import com.dorvino.pelvavik.model.response.SearchStoreResponse
import com.dalsaza.libs.core.dao.SharedPreferencesProvider
import com.dalsaza.libs.core.net.http.HttpContext
import com.dalsaza.libs.core.net.http.RequestListener
import com.dalsaza.libs.core.net.http.RequestOptions
import com.pelvavik.library.le_library.comm.helper.LocationHelper
import com.pelvavik.library.le_library.comm.network.LeHttpHelper
import com.pelvavik.library.le_library.config.LeConstant
import com.pelvavik.library.le_library.model.QrShopVo
import com.pelvavik.library.le_library.ui.BaseSystemActivity

object StoreOperation {

    /**
     * Reads the cache on every call and returns defaultValue when no shop is cached or its shop_id
     * is null.
     */
    fun getShopId(context: Context?, defaultValue: Int = -1): Int {
        return SharedPreferencesProvider().getProvider(context).getCache("store_vo", QrShopVo::class.java)?.shop_id ?: defaultValue
    }

    fun getShop(context: Context?): QrShopVo? {
        return SharedPreferencesProvider().getProvider(context).getCache("store_vo", QrShopVo::class.java)
    }

    /**
     * -1 is the value putUnLoginId writes for null, so reading it back gives null.
     */
    fun getUnLoginId(): Int? {
        return when (val unLoginId = SPUtils.getInstance().getInt("un_login_id")) {
            -1 -> null
            else -> unLoginId
        }
    }

    /**
     * A null shop leaves the earlier cached shop in place, so this cannot clear the cache.
     */
    fun putShop(context: Context?, shop: QrShopVo?) {
        if (null == shop) return
        SharedPreferencesProvider().getProvider(context).putCache("store_vo", shop)
    }

    /**
     * Null is stored as -1, which getUnLoginId turns back into null.
     */
    fun putUnLoginId(unLoginId: Int?) {
        SPUtils.getInstance().put("un_login_id", unLoginId ?: -1)
    }

    /**
     * The parsed StoreCategoryResponse goes only to the given listener; nothing is cached here.
     */
    fun requestStoreCategory(context: Context?, request: StoreCategoryRequest?, listener: RequestListener) {
        LeHttpHelper(context, RequestOptions("post"))
                .post(LeConstant.API.URL_BASE + "solr/product/shopGoodsCategory/", request, StoreCategoryResponse::class.java, listener)
    }

    fun requestStoreHome(context: Context?, request: StoreInfoRequest?, listener: RequestListener) {
        LeHttpHelper(context, RequestOptions("post"))
                .post(LeConstant.API.URL_BASE + "shop/getShopIndexInfo/", request, StoreInfoResponse::class.java, listener)
    }

    /**
     * Sends the current location to get the user's usual store, then opens either that store or
     * the store picker.
     */
    fun requestStoreId(context: Context?) {
        val request = ScanShopListRequest()
        val locationObject = LocationHelper.getInstance().locationObject
        if (locationObject != null) {
            val latitude = locationObject.latitude
            // A coordinate of exactly 0.0 counts as unknown and is not sent; for example, latitude
            // 0.0 with longitude 116.4 sends only the longitude.
            if (latitude != 0.0) request.latitude = latitude.toString()
            val longitude = locationObject.longitude
            if (longitude != 0.0) request.longitude = longitude.toString()
        }
        // Unlike the other requests, this one passes no RequestOptions.
        LeHttpHelper(context)
                .post(LeConstant.API.URL_BASE + "user/getOftenShopId/", request, SearchStoreResponse::class.java, object : RequestListener() {
                    override fun onHttpRequestBegin(url: String) {
                        // The progress dialog appears only when the context is a
                        // BaseSystemActivity; other contexts get none.
                        super.onHttpRequestBegin(url)
                        (context as? BaseSystemActivity)?.dialogHUB?.showTransparentProgress()
                    }

                    override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                        super.onHttpRequestComplete(url, httpContext)
                        (context as? BaseSystemActivity)?.dialogHUB?.dismiss()
                        // A missing response or a null shop_id both lead to the store list.
                        val response = httpContext.responseObject as SearchStoreResponse?
                        val shopId = response?.shop_id
                        // open the frequently used store if the server knows one, otherwise let the user pick
                        if (null != shopId) {
                            StoreHomeActivity.invokeActivity(context, shopId, "首页")
                        } else {
                            StoreListActivity.invokeActivityForResult(context)
                        }
                    }
                })
    }

    /**
     * The parsed StoreProductResponse goes to the caller's listener.
     */
    fun requestStoreProduct(context: Context?, request: StoreProductRequest?, listener: RequestListener) {
        LeHttpHelper(context, RequestOptions("post"))
                .post(LeConstant.API.URL_BASE + "solr/product/shopGoodsProduct/", request, StoreProductResponse::class.java, listener)
    }

}
