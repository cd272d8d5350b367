/*
 * Sends address requests through LeHttpHelper. The three requestAddressList overloads build or
 * accept an AddressListRequest, and all of them lead into the last overload.
 * requestLocalAddressList posts a LocalInfo to a separate B2C path. Results reach the caller only
 * through the supplied RequestListener.
 */
package com.dorvino.pelvavik.comm.operation

import android.content.Context

import com.dorvino.pelvavik.model.request.AddressListRequest
import com.dorvino.pelvavik.model.response.GetAddressListResponse
import com.dalsaza.libs.core.net.http.RequestListener
import com.dalsaza.libs.core.net.http.RequestOptions
import com.pelvavik.library.le_library.comm.network.LeHttpHelper
import com.pelvavik.library.le_library.config.LeConstant
import com.pelvavik.library.le_library.config.UrlProvider
import com.pelvavik.library.le_library.model.response.LocalInfo

object AddressOperation {
    fun requestAddressList(context: Context, shopId: String?, requestListener: RequestListener) {
        val request = AddressListRequest()
        // shopId may be null and is assigned as given.
        request.shop_id = shopId
        requestAddressList(context, request, requestListener)
    }

    fun requestLocalAddressList(context: Context, request: LocalInfo, requestListener: RequestListener) {
        // The LocalInfo request type is also passed as the response class for parsing.
        LeHttpHelper(context, RequestOptions("post"))
                .post(UrlProvider.getB2cUrl("/user/updateUserLocalAddress"), request, LocalInfo::class.java, requestListener)
    }

    fun requestAddressList(context: Context, requestListener: RequestListener) {
        // A fresh request with no shop_id set.
        requestAddressList(context, AddressListRequest(), requestListener)
    }

    fun requestAddressList(context: Context, request: AddressListRequest, requestListener: RequestListener) {
        LeHttpHelper(context, RequestOptions("get"))
                .doPost(LeConstant.API.URL_BASE + "user/getAddresses/", request, GetAddressListResponse::class.java, requestListener)
    }

}
