/*
 * Sends merchant-list and booking requests to the O2O API, and stores city info and a first-page
 * status string through SharedPreferencesProvider. getMerchantList unpacks the response itself. It
 * calls onCallback with a MerchantResponse on CODE_OK when the body is non-null, and onFailed with
 * code and message otherwise. The booking methods pass the caller's RequestListener straight to
 * LeHttpHelper, so that listener does all response handling. The two cache methods pairs use the
 * key constants below, and saves and reads must use the same key and type.
 */
package com.dorvino.pelvavik.o2o.comm.operation;

import android.content.Context;

import com.dorvino.pelvavik.o2o.model.MerchantBookingVo;
import com.dorvino.pelvavik.o2o.model.request.MerchantBookingInfoRequest;
import com.dorvino.pelvavik.o2o.model.request.MerchantBookingRequest;
import com.dorvino.pelvavik.o2o.model.request.MerchantRequest;
import com.dorvino.pelvavik.o2o.model.request.RequestBookingFormRequest;
import com.dorvino.pelvavik.o2o.model.response.MerchantBookingInfoResponse;
import com.dorvino.pelvavik.o2o.model.response.MerchantBookingRecResponse;
import com.dorvino.pelvavik.o2o.model.response.MerchantBookingResponse;
import com.dorvino.pelvavik.o2o.model.response.MerchantResponse;
import com.dalsaza.libs.core.dao.SharedPreferencesProvider;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.pelvavik.library.le_library.comm.handler.OperationHandler;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.model.LocationCityInfo;

public class MerchantOperation {
    /**
     * Cache keys for the city info object and the first-page status string. Changing a value means
     * reads no longer find data stored under the old key.
     */
    public static final String O2O_MERCHANT_CITY_INFO = "O2O_MERCHANT_CITY_INFO";
    public static final String O2O_FIRST_STATUS = "O2O_FIRST_STATUS";

    public static void getMerchantList(Context context, MerchantRequest param, final OperationHandler callback) {
        RequestOptions options = new RequestOptions();
        options.setRequestType("post");
        new LeHttpHelper(context, options).post(LeConstant.API.URL_BASE_O2O + "merchant/getMerchantList", param, MerchantResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestComplete(String responseObject, HttpContext httpContext) {
                super.onHttpRequestComplete(responseObject, httpContext);
                MerchantResponse bean = (MerchantResponse) httpContext.getResponseObject();
                int responseCode = httpContext.code;
                // On CODE_OK with a null parsed body, neither onCallback nor onFailed is called,
                // and the caller gets no notice.
                if (responseCode == LeConstant.CODE.CODE_OK) {
                    if (bean != null) {
                        callback.onCallback(bean);
                    }
                } else {
                    callback.onFailed(responseCode, httpContext.message);
                }
            }
        });
    }

    public static void saveCityInfo(Context context, LocationCityInfo cityInfo) {
        // A new provider is created on each call; the city info object is stored under
        // O2O_MERCHANT_CITY_INFO.
        new SharedPreferencesProvider().getProvider(context).putCache(O2O_MERCHANT_CITY_INFO, cityInfo);
    }

    public static LocationCityInfo getCityInfo(Context context) {
        // Reads back the cached value as a LocationCityInfo, using the same key as saveCityInfo.
        return new SharedPreferencesProvider().getProvider(context).getCache(O2O_MERCHANT_CITY_INFO, LocationCityInfo.class);
    }

    /**
     * 保存当前首页city状态
     */
    public static void saveFirstStatus(Context context,String cityStatus){
        // Stores the status as a plain string, so getFirstStatus reads it without a class
        // argument.
        new SharedPreferencesProvider().getProvider(context).putCache(O2O_FIRST_STATUS,cityStatus);
    }
    /**
     * 获取首页city状态
     */
    public static String getFirstStatus(Context context){
        return new SharedPreferencesProvider().getProvider(context).getCache(O2O_FIRST_STATUS);
    }

    /**
     * 获取预约配置信息
     * @param context 上下文环境
     * @param listener  操作监听
     */
    public static void getBookingInfo(Context context, int merchant_id, RequestListener listener){
        // The request is built only from merchant_id, and the response is parsed as
        // MerchantBookingInfoResponse for the supplied listener.
        MerchantBookingInfoRequest request = new MerchantBookingInfoRequest(merchant_id);

        RequestOptions options = new RequestOptions();
        options.setRequestType("post");
        new LeHttpHelper(context, options).post(LeConstant.API.URL_BASE_O2O + "bookingInfo/bookingConfig/", request, MerchantBookingInfoResponse.class, listener);
    }

    /**
     * 提交预约
     * @param context 上下文环境
     * @param type 预约操作类型
     * @param listener  操作监听
     */
    public static void submitBooking(Context context,int type, MerchantBookingVo vo, RequestListener listener){
        // Only the booking id and mobile from vo are sent, together with type. Other fields of the
        // booking object do not reach the server.
        MerchantBookingRequest request = new MerchantBookingRequest(type, vo.getBooking_id(), vo.getMobile());

        RequestOptions options = new RequestOptions();
        options.setRequestType("post");
        new LeHttpHelper(context, options).post(LeConstant.API.URL_BASE_O2O + "booking/submitBooking/", request, MerchantBookingResponse.class, listener);
    }
    /**
     * 预约提交表单内容
     * @param context 上下文环境
     * @param param 预约请求
     * @param listener  操作监听
     */
    public static void submitBooking(Context context,  RequestBookingFormRequest param, RequestListener listener){
        // Posts to the same submitBooking path as the overload above, but sends the caller's form
        // request and parses MerchantBookingRecResponse. The overload chosen therefore decides the
        // response class.
        RequestOptions options = new RequestOptions();
        options.setRequestType("post");
        new LeHttpHelper(context, options).post(LeConstant.API.URL_BASE_O2O + "booking/submitBooking/", param, MerchantBookingRecResponse.class, listener);
    }

}
