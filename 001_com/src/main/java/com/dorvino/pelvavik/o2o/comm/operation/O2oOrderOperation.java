/*
 * Wraps five O2O order endpoints: booking list, order detail, order list, evaluation submit and
 * refund. Each method builds or receives a request object, posts it through LeHttpHelper with a
 * response class, and on completion compares httpContext.code with CODE_OK. The four
 * OperationHandler methods deliver the typed body through onCallback, or call onFailed with code
 * and message. putOrderRefund instead reports through OperationCallback.onCallBack with a boolean
 * flag and the server message. In every method a CODE_OK reply whose parsed body is null triggers
 * no callback at all.
 */
package com.dorvino.pelvavik.o2o.comm.operation;

import android.content.Context;

import com.pelvavik.im_library.operation.OperationCallback;
import com.dorvino.pelvavik.o2o.model.request.O2oEvaluationRequest;
import com.dorvino.pelvavik.o2o.model.request.O2oMyBookingRequest;
import com.dorvino.pelvavik.o2o.model.request.O2oOrderDetailRequest;
import com.dorvino.pelvavik.o2o.model.request.O2oOrderListRequest;
import com.dorvino.pelvavik.o2o.model.request.O2oOrderRefundRequest;
import com.dorvino.pelvavik.o2o.model.response.O2oEvaluationResponse;
import com.dorvino.pelvavik.o2o.model.response.O2oMyBookingResponse;
import com.dorvino.pelvavik.o2o.model.response.O2oOrderDetailResponse;
import com.dorvino.pelvavik.o2o.model.response.O2oOrderListResponse;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.pelvavik.library.le_library.comm.handler.OperationHandler;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.model.BaseResponse;

public class O2oOrderOperation {
    /**
     * 我的预约列表
     * @param context 上下文环境
     * @param page_index 第几页
     * @param page_size 单页数量
     * @param callback 操作回调
     */
    public static void getMyBookingList(final Context context,int page_index,int page_size, final OperationHandler callback) {
        // A fresh request is built on each call, so paging values never leak between calls.
        final O2oMyBookingRequest param = new O2oMyBookingRequest();
        param.page_index = page_index;
        param.page_size = page_size;

        RequestOptions options = new RequestOptions();
        options.setRequestType("post");
        new LeHttpHelper(context, options).post(LeConstant.API.URL_BASE_O2O + "booking/getMyBookingList",param,O2oMyBookingResponse.class,new RequestListener(){
            @Override
            public void onHttpRequestComplete(String responseObject, HttpContext httpContext) {
                super.onHttpRequestComplete(responseObject,httpContext);
                O2oMyBookingResponse bean = (O2oMyBookingResponse) httpContext.getResponseObject();
                int responseCode = httpContext.code;
                // Success needs both CODE_OK and a non-null parsed body. Any other code goes to
                // onFailed with the server message.
                if (responseCode == LeConstant.CODE.CODE_OK) {
                    if (bean != null) {
                        callback.onCallback(bean);
                    }
                } else {
                    callback.onFailed(responseCode,httpContext.message);
                }
            }
        });
    }

    /**
     * 订单详情信息
     * @param context 上下文环境
     * @param order_id 订单Id
     * @param callback 操作回调
     */
    public static void getOrderDetail(final Context context,int order_id, final OperationHandler callback) {
        final O2oOrderDetailRequest param = new O2oOrderDetailRequest();
        // Only order_id is set, and the reply is parsed as O2oOrderDetailResponse.
        param.order_id = order_id;

        RequestOptions options = new RequestOptions();
        options.setRequestType("post");
        new LeHttpHelper(context, options).post(LeConstant.API.URL_BASE_O2O + "order/getOrderInfo",param,O2oOrderDetailResponse.class,new RequestListener(){
            @Override
            public void onHttpRequestComplete(String responseObject, HttpContext httpContext) {
                super.onHttpRequestComplete(responseObject,httpContext);
                O2oOrderDetailResponse bean = (O2oOrderDetailResponse) httpContext.getResponseObject();
                int responseCode = httpContext.code;
                if (responseCode == LeConstant.CODE.CODE_OK) {
                    if (bean != null) {
                        callback.onCallback(bean);
                    }
                } else {
                    callback.onFailed(responseCode,httpContext.message);
                }
            }
        });
    }

    /**
     * 订单列表
     * @param context 上下文环境
     * @param type 订单类型
     * @param page_index 第几页
     * @param page_size 单页数量
     * @param callback 操作回调
     */
    public static void getOrderList(final Context context,int type, int page_index,int page_size, final OperationHandler callback) {
        final O2oOrderListRequest param = new O2oOrderListRequest();
        param.page_index = page_index;
        param.page_size = page_size;
        // type is sent unchanged alongside the paging fields. This file does not check its value.
        param.type = type;

        RequestOptions options = new RequestOptions();
        options.setRequestType("post");
        new LeHttpHelper(context, options).post(LeConstant.API.URL_BASE_O2O + "order/getOrderList",param,O2oOrderListResponse.class,new RequestListener(){
            @Override
            public void onHttpRequestComplete(String responseObject, HttpContext httpContext) {
                super.onHttpRequestComplete(responseObject,httpContext);
                O2oOrderListResponse bean = (O2oOrderListResponse) httpContext.getResponseObject();
                int responseCode = httpContext.code;
                if (responseCode == LeConstant.CODE.CODE_OK) {
                    if (bean != null) {
                        callback.onCallback(bean);
                    }
                } else {
                    callback.onFailed(responseCode,httpContext.message);
                }
            }
        });
    }

    /**
     * 评价提交
     * @param context 上下文环境
     * @param param 请求参数
     * @param callback 操作回调
     */
    public static void putEvaluate(final Context context,O2oEvaluationRequest param, final OperationHandler callback) {

        // param is posted as the caller built it; unlike the other methods, nothing is filled in
        // here.
        RequestOptions options = new RequestOptions();
        options.setRequestType("post");
        new LeHttpHelper(context, options).post(LeConstant.API.URL_BASE_O2O + "comment/putEvaluate",param,O2oEvaluationResponse.class,new RequestListener(){
            @Override
            public void onHttpRequestComplete(String responseObject, HttpContext httpContext) {
                super.onHttpRequestComplete(responseObject,httpContext);
                O2oEvaluationResponse bean = (O2oEvaluationResponse) httpContext.getResponseObject();
                int responseCode = httpContext.code;
                if (responseCode == LeConstant.CODE.CODE_OK) {
                    if (bean != null) {
                        callback.onCallback(bean);
                    }

                } else {
                    callback.onFailed(responseCode,httpContext.message);

                }
            }
        });
    }

    /**
     * 订单退款接口
     * @param context 上下文环境
     * @param validate_id 凭证Id
     * @param callback 操作回调
     */
    public static void putOrderRefund(final Context context,int validate_id, final OperationCallback callback) {
        final O2oOrderRefundRequest param = new O2oOrderRefundRequest();
        // validate_id is the only field sent; the javadoc calls it the voucher id.
        param.validate_id = validate_id;

        RequestOptions options = new RequestOptions();
        options.setRequestType("post");
        // The reply is parsed only as BaseResponse, since only success or failure is reported
        // back.
        new LeHttpHelper(context, options).post(LeConstant.API.URL_BASE_O2O + "order/putOrderRefund",param,BaseResponse.class,new RequestListener(){
            @Override
            public void onHttpRequestComplete(String responseObject, HttpContext httpContext) {
                super.onHttpRequestComplete(responseObject,httpContext);
                BaseResponse bean = (BaseResponse) httpContext.getResponseObject();
                int responseCode = httpContext.code;
                if (responseCode == LeConstant.CODE.CODE_OK) {
                    if (bean != null) {
                        // Success passes true with the server message and a null third argument.
                        callback.onCallBack(true,httpContext.message,null);
                    }
                } else {
                    // Failure passes false with the server message; the numeric code is not passed
                    // on.
                    callback.onCallBack(false,httpContext.message,null);
                }
            }
        });
    }
}
