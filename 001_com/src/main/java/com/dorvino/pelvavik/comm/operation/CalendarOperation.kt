/*
 * Wraps two sign-in calls against the PHP base URL. Each call builds its own LeHttpHelper and
 * hands results to the caller's RequestListener.
 */
package com.dorvino.pelvavik.comm.operation

import android.content.Context

import com.dorvino.pelvavik.model.request.SignUpdateMessageStatusRequest
import com.dalsaza.libs.core.net.http.RequestListener
import com.dalsaza.libs.core.net.http.RequestOptions
import com.pelvavik.library.le_library.comm.network.LeHttpHelper
import com.pelvavik.library.le_library.config.LeConstant
import com.pelvavik.library.le_library.model.BaseResponse
import com.pelvavik.library.le_library.model.request.GetSignInCouponRequest
import com.pelvavik.library.le_library.model.response.ExchangeCouponResponse

object CalendarOperation {

    /**
     * 获取签到优惠券
     */
    @JvmStatic
    fun getSignInCoupon(mContext: Context, couponType: Int, couponId: String, requestListener: RequestListener) {
        // The request type is set to post on default options. The body carries the coupon id and
        // type, and the reply is parsed as ExchangeCouponResponse.
        LeHttpHelper(mContext, RequestOptions().apply { requestType = "post" })
                .post(LeConstant.UrlConstant.PHP_URL_BASE + "sign/getCoupons",
                        GetSignInCouponRequest().apply { coupon_id = couponId;coupon_type = couponType },
                        ExchangeCouponResponse::class.java,
                        requestListener)
    }

    @JvmStatic
    fun updateMessageReceiveStatus(context: Context, isOpen: Boolean, requestListener: RequestListener) {
        LeHttpHelper(context).post(LeConstant.UrlConstant.PHP_URL_BASE + "user/updateReceiveSignMsgStatus/", SignUpdateMessageStatusRequest(isOpen), BaseResponse::class.java, requestListener)
    }

}
