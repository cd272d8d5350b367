/*
 * Sends three coupon requests to b2c endpoints: claiming free coupons, redeeming a code and
 * trading points for coupons. Each method builds its request object and sets request type "get" in
 * the options given to a new LeHttpHelper. It then posts with BaseResponse as the expected type
 * and leaves all result handling to the caller's RequestListener.
 */
package com.dorvino.pelvavik.comm.operation;

import android.content.Context;

import com.dorvino.pelvavik.model.request.CouponGetRequest;
import com.dorvino.pelvavik.model.request.CouponPointGetRequest;
import com.dorvino.pelvavik.model.request.ExchangeRequest;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.config.UrlProvider;
import com.pelvavik.library.le_library.model.BaseResponse;

public class CouponOperation {

    /**
     * num_cost arrives as a string and is parsed with Integer.valueOf. Null or non-numeric text
     * therefore throws NumberFormatException before any request is made.
     */
    public static void getCoupon(Context context, String type, String num_cost, int activitytype, RequestListener requestListener) {
        CouponGetRequest couponGetRequest = new CouponGetRequest();
        couponGetRequest.type = type;
        couponGetRequest.num_cost = Integer.valueOf(num_cost);
        couponGetRequest.activitytype = activitytype;
        RequestOptions options = new RequestOptions();
        options.setRequestType("get");
        LeHttpHelper httpHelper = new LeHttpHelper(context, options);

        httpHelper.doPost(UrlProvider.Companion.getB2cUrl("coupons/getFreeCoupons/"), couponGetRequest, BaseResponse.class, requestListener);
    }

    /**
     * The code the user entered is sent unchanged as code_num.
     */
    public static void exchangeCoupon(Context context, String code_num, RequestListener requestListener) {
        ExchangeRequest couponGetRequest = new ExchangeRequest();
        couponGetRequest.code_num = code_num;
        RequestOptions options = new RequestOptions();
        options.setRequestType("get");
        LeHttpHelper httpHelper = new LeHttpHelper(context, options);

        httpHelper.doPost(UrlProvider.Companion.getB2cUrl("coupons/putCouponsByCodeNum/"), couponGetRequest, BaseResponse.class, requestListener);
    }

    /**
     * The points amount becomes a coupon count by integer division by 100, so 250 points asks for
     * 2 coupons and anything under 100 asks for 0. The count, not the points, goes out as
     * coupons_amount.
     */
    public static void exchangeByPoint(Context context, int coupons_amount, RequestListener requestListener) {
        //每100积分兑换一张优惠券
        int count = coupons_amount / 100;
        CouponPointGetRequest couponGetRequest = new CouponPointGetRequest();
        couponGetRequest.coupons_amount = count;
        RequestOptions options = new RequestOptions();
        options.setRequestType("get");
        LeHttpHelper httpHelper = new LeHttpHelper(context, options);

        httpHelper.doPost(UrlProvider.Companion.getB2cUrl("point/putCouponsByPoint/"), couponGetRequest, BaseResponse.class, requestListener);
    }
}
