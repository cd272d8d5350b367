/*
 * Static helpers here turn order, pre-sale, payment and receipt actions into HTTP calls. Each one
 * builds a request model, sets a RequestOptions (usually request type "post") and hands both to a
 * new LeHttpHelper aimed at a path under LeConstant.API.URL_BASE or a B2C URL from UrlProvider.
 * Most methods pass the caller's RequestListener straight through, so parsing and error handling
 * happen there. confirmReceipt and the two cancel methods instead wrap a listener that takes the
 * parsed BaseResponse out of the HttpContext and hands it to an OperationListener. The payment
 * calls read serial_num from a ConfirmOrder, and no state is kept between calls.
 */
package com.dorvino.pelvavik.comm.operation;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dorvino.pelvavik.model.ConfirmOrder;
import com.dorvino.pelvavik.model.OrderBaseRequest;
import com.dorvino.pelvavik.model.PreSellOrderDetailParameterVo;
import com.dorvino.pelvavik.model.PresellOrderCancelRequest;
import com.dorvino.pelvavik.model.request.GetZhiPayInfoRequest;
import com.dorvino.pelvavik.model.request.OrderListRequest;
import com.dorvino.pelvavik.model.request.OrderPayAmountRequest;
import com.dorvino.pelvavik.model.request.OrderPaySuccess;
import com.dorvino.pelvavik.model.request.OrderReceiptRequest;
import com.dorvino.pelvavik.model.request.PreSellDepositSubmitOrderRequest;
import com.dorvino.pelvavik.model.request.PreSellSubmitOrderRequest;
import com.dorvino.pelvavik.model.request.VipBuyRequest;
import com.dorvino.pelvavik.model.response.GetWxPayReqResponse;
import com.dorvino.pelvavik.model.response.NewPreSellOrderDetailResponse;
import com.dorvino.pelvavik.model.response.NewPreSellSubmitOrderResponse;
import com.dorvino.pelvavik.model.response.OrderCashierPayMethodResponse;
import com.dorvino.pelvavik.model.response.PreSellDepositResponse;
import com.dorvino.pelvavik.model.response.PreSellOrderListResponse;
import com.dorvino.pelvavik.model.response.PreSellSubmitOrderResponse;
import com.dalsaza.libs.core.comm.utils.DeviceUtil;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation;
import com.pelvavik.library.le_library.comm.operation.BaseRequestOperation;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.config.UrlProvider;
import com.pelvavik.library.le_library.model.BaseResponse;
import com.pelvavik.library.le_library.model.ProductBaseVo;
import com.pelvavik.library.le_library.model.response.PreSellSubmitOrderSuccessResponse;

public class OrderOperation {
    public static final String EVENT_ORDER_FLUSH_DATA = "EVENT_ORDER_FLUSH_DATA";

    /**
     * Sends the order id and the isFirst flag. The toast setting follows isFirst, and callback is
     * invoked only when the helper has stored a parsed BaseResponse in the HttpContext, so
     * callback itself must be non-null.
     */
    public static void confirmReceipt(Context context, int isFirst, String order_id, final BaseRequestOperation.OperationListener<BaseResponse> callback) {
        OrderReceiptRequest request = new OrderReceiptRequest();
        RequestOptions options = new RequestOptions();
        // Toasts are shown only for isFirst == 1. For example, isFirst 0 sends the same request
        // with no toast, and is_first carries that same value to the server.
        options.toastDisplay(isFirst == 1);
        options.setRequestType("post");
        request.is_first = isFirst;
        request.order_id = order_id;
        new LeHttpHelper(context, options)
                .doPost(LeConstant.API.URL_BASE + "refund/confirmRecept/", request, BaseResponse.class, new RequestListener() {
                    @Override
                    public void onHttpRequestComplete(@NonNull String response_string, @NonNull HttpContext mContext) {
                        super.onHttpRequestComplete(response_string, mContext);
                        BaseResponse baseResponse = (BaseResponse) mContext.getResponseObject();
                        // When the response object is null nothing is called back, so a caller
                        // waiting on callback gets no signal in that case.
                        if (baseResponse != null)
                            callback.onCallBack(baseResponse);

                    }
                });
    }

    /**
     * Sends only the serial number. The options carry request type "get" while the call goes
     * through doPost, and the result, success or failure, is left entirely to listener.
     */
    public static void deleteOrder(Context context, String serialNum, RequestListener listener) {

        RequestOptions options = new RequestOptions();

        OrderBaseRequest request = new OrderBaseRequest();
        request.serial_num = serialNum;

        options.setRequestType("get");
        new LeHttpHelper(context, options)
                .doPost(LeConstant.API.URL_BASE + "order/delMyOrderBySerialNum/", request, BaseResponse.class, listener);

    }

    /**
     * Fetches pre-sale order info for a balance or full payment, parsed as
     * NewPreSellSubmitOrderResponse. subPreSellBalanceOrFullOrder is the submit call that takes
     * the same request type.
     */
    public static void getBalanceOrFullPreSellOrder(Context context, PreSellSubmitOrderRequest request, RequestListener requestListener) {

        RequestOptions options = new RequestOptions();
        options.setRequestType("post");
        new LeHttpHelper(context, options)
                .post(LeConstant.API.URL_BASE + "preSaleOrder/preSaleOrderInfo", request, NewPreSellSubmitOrderResponse.class, requestListener);

    }

    /**
     * Posts the same PreSellSubmitOrderRequest to the settlement endpoint, but the result is
     * parsed as PreSellSubmitOrderResponse rather than the response type used above.
     */
    public static void getPreSellData(Context context, PreSellSubmitOrderRequest request, RequestListener requestListener) {

        RequestOptions options = new RequestOptions();
        options.setRequestType("post");
        new LeHttpHelper(context, options)
                .post(LeConstant.API.URL_BASE + ("preSaleOrder/settlementOrder"), request, PreSellSubmitOrderResponse.class, requestListener);


    }

    /**
     * Deposit settlement uses its own request type, PreSellDepositSubmitOrderRequest, which
     * subPreSellDepositOrder also takes for the deposit submit.
     */
    public static void getPreSellDepositData(Context context, PreSellDepositSubmitOrderRequest request, RequestListener requestListener) {

        RequestOptions options = new RequestOptions();
        options.setRequestType("post");
        new LeHttpHelper(context, options)
                .post(LeConstant.API.URL_BASE + "preSaleOrder/depositSettlement/", request, PreSellDepositResponse.class, requestListener);

    }

    /**
     * No request type is set here or in getPreSellOrderList, so whatever RequestOptions holds by
     * default applies to both.
     */
    public static void getPreSellOrderDetail(Context context, PreSellOrderDetailParameterVo parameterVo, RequestListener requestListener) {
        RequestOptions options = new RequestOptions();

        new LeHttpHelper(context, options)
                .post(LeConstant.API.URL_BASE + "myorder/getMyPreOrderDetailNew/", parameterVo, NewPreSellOrderDetailResponse.class, requestListener);
    }

    public static void getPreSellOrderList(Context context, OrderListRequest request, RequestListener requestListener) {
        RequestOptions options = new RequestOptions();

        new LeHttpHelper(context, options)
                .post(LeConstant.API.URL_BASE + "myorder/getMyPreOrderList/", request, PreSellOrderListResponse.class, requestListener);
    }

    /**
     * Reports whether an app with the package name "cmb.pb" is installed on the device.
     */
    public static boolean isCMBAppInstalled(Context context) {
        boolean isInstallCMB = true;
        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws NameNotFoundException for a missing package. The empty catch
            // leaves packageInfo null, which the check below turns into false.
            packageInfo = context.getPackageManager().getPackageInfo("cmb.pb", 0);
        } catch (PackageManager.NameNotFoundException e) {
        }

        if (packageInfo == null) {
            isInstallCMB = false;  //未安装
        }
        return isInstallCMB;

    }

    /**
     * Builds a single-product express order. quantity must parse as an int, and businessType, when
     * given, as an Integer, otherwise a NumberFormatException is thrown before anything is sent.
     * Optional arguments that are null or "" are simply left unset.
     */
    public static void quickBuy(Context context, String sku, String quantity, String staffId, String businessType, String useCoupon, String couponId, RequestListener requestListener) {

        ProductBaseVo productBaseVo = new ProductBaseVo();
        productBaseVo.sku = sku;
        productBaseVo.quantity = Integer.parseInt(quantity);
        productBaseVo.staff_id = staffId;

        VipBuyRequest buyRequest = new VipBuyRequest(productBaseVo);

        // For example, quantity "2" with businessType "" gives a ProductBaseVo with quantity 2 and
        // a request with no business_type set.
        if (!TextUtils.isEmpty(businessType)) {
            buyRequest.setBusiness_type(Integer.valueOf(businessType));
        }

        if (!TextUtils.isEmpty(useCoupon)) {
            buyRequest.setUse_coupon(useCoupon);
        }

        if (!TextUtils.isEmpty(couponId)) {
            buyRequest.setCoupon_id(couponId);
        }

        RequestOptions options = new RequestOptions();
        options.setRequestType("post");

        new LeHttpHelper(context, options)
                .post(UrlProvider.Companion.getB2cUrl("expressOrder/expressSubmitOrder/"), buyRequest, ConfirmOrder.class, requestListener);

    }

    /**
     * Works like quickBuy but posts to expressBuyCard, with an OrderActivityRequest in place of
     * the coupon fields. addressId and activityId must be numeric when they are non-empty.
     */
    public static void quickBuyCard(Context context, String sku, String quantity, String staffId, String businessType, String addressId, String activityId, RequestListener requestListener) {
        ProductBaseVo productBaseVo = new ProductBaseVo();
        productBaseVo.sku = sku;
        productBaseVo.quantity = Integer.parseInt(quantity);
        productBaseVo.staff_id = staffId;

        VipBuyRequest buyRequest = new VipBuyRequest(productBaseVo);

        if (!TextUtils.isEmpty(businessType)) {
            buyRequest.setBusiness_type(Integer.valueOf(businessType));
        }

        VipBuyRequest.OrderActivityRequest orderActivityRequest = new VipBuyRequest.OrderActivityRequest();

        if (!TextUtils.isEmpty(addressId))
            orderActivityRequest.setAddress_id(Integer.valueOf(addressId));

        if (!TextUtils.isEmpty(activityId))
            orderActivityRequest.setActivity_id(Integer.valueOf(activityId));

        // The activity object is attached even when both ids were empty, so the request always
        // carries an order_activity_vo, possibly with no fields set.
        buyRequest.setOrder_activity_vo(orderActivityRequest);

        RequestOptions options = new RequestOptions();
        options.setRequestType("post");

        new LeHttpHelper(context, options)
                .post(UrlProvider.Companion.getB2cUrl("expressOrder/expressBuyCard/"), buyRequest, ConfirmOrder.class, requestListener);
    }

    /**
     * Uses the same expressBuyCard endpoint as quickBuyCard, but describes the activity through
     * activityStr and a separate address staff id.
     */
    public static void quickBuyLeActivity(Context context, String sku, String quantity, String addressStaffId, String staffId, String businessType, String activityStr, RequestListener requestListener) {
        ProductBaseVo productBaseVo = new ProductBaseVo();
        productBaseVo.sku = sku;
        productBaseVo.quantity = Integer.parseInt(quantity);
        productBaseVo.staff_id = staffId;

        VipBuyRequest buyRequest = new VipBuyRequest(productBaseVo);

        if (!TextUtils.isEmpty(businessType)) {
            buyRequest.setBusiness_type(Integer.valueOf(businessType));
        }

        // Unlike the optional fields above, addressStaffId and activityStr are set without an
        // emptiness check, so null values go into the request as given.
        buyRequest.setAddress_staff_id(addressStaffId);

        VipBuyRequest.OrderActivityRequest orderActivityRequest = new VipBuyRequest.OrderActivityRequest();

        orderActivityRequest.setActivity_str(activityStr);

        buyRequest.setOrder_activity_vo(orderActivityRequest);

        RequestOptions options = new RequestOptions();
        options.setRequestType("post");

        new LeHttpHelper(context, options)
                .post(UrlProvider.Companion.getB2cUrl("expressOrder/expressBuyCard/"), buyRequest, ConfirmOrder.class, requestListener);


    }

    /**
     * Overload with no installment count; it delegates to the five-argument requestPay below with
     * null.
     */
    public static void requestPay(Context context, ConfirmOrder order, String type, RequestListener requestListener) {
        requestPay(context, order, type, null, requestListener);
    }

    /**
     * Reports a payment result for the order's serial_num. The listener only runs the base
     * handling, so the caller gets no result back and the outcome is not passed on.
     */
    public static void requestPaySuccess(Context context, ConfirmOrder order, String type) {
        String url = LeConstant.API.URL_BASE + "verification/orderPayVerificationStatus/";
        RequestOptions options = new RequestOptions();
        options.setRequestType("post");
        OrderPaySuccess orderPaySuccess = new OrderPaySuccess();
        orderPaySuccess.serial_number = order.serial_num;

        // The "androidPay" type is renamed to "chinapay" for this endpoint; any other type string,
        // for example "enetpay", is sent unchanged.
        orderPaySuccess.pay_method = "androidPay".equals(type) ? "chinapay" : type;
        orderPaySuccess.channel_type = "1";
        new LeHttpHelper(context, options)
                .post(url, orderPaySuccess, BaseResponse.class, new RequestListener() {
                    @Override
                    public void onHttpRequestComplete(@NonNull String response_string, @NonNull HttpContext mContext) {
                        super.onHttpRequestComplete(response_string, mContext);
                    }
                });
    }

    /**
     * Asks for the cashier's available pay methods for an order. order_type is 2 for an is_haitao
     * order and 1 otherwise.
     */
    public static void requestPaymentInfo(Context context, ConfirmOrder order, RequestListener listener) {
        RequestOptions options = new RequestOptions();
        options.setRequestType("post");

        LeHttpHelper helper = new LeHttpHelper(context, options);
        OrderPayAmountRequest orderPayAmountRequest = new OrderPayAmountRequest();
        orderPayAmountRequest.serial_num = order.serial_num;
        orderPayAmountRequest.order_type = order.is_haitao ? 2 : 1;

        helper.post(LeConstant.API.URL_BASE + "orderPay/getPayMethodInfo", orderPayAmountRequest, OrderCashierPayMethodResponse.class, listener);
    }

    /**
     * Submits the balance or full-payment pre-sale order. All three pre-sale submit calls parse
     * their result into PreSellSubmitOrderSuccessResponse.
     */
    public static void subPreSellBalanceOrFullOrder(Context context, PreSellSubmitOrderRequest request, RequestListener requestListener) {

        RequestOptions options = new RequestOptions();
        options.setRequestType("post");
        new LeHttpHelper(context, options)
                .post(LeConstant.API.URL_BASE + "preSaleOrder/anySubmitOrder/", request, PreSellSubmitOrderSuccessResponse.class, requestListener);

    }

    public static void subPreSellDepositOrder(Context context, PreSellDepositSubmitOrderRequest request, RequestListener requestListener) {
        RequestOptions options = new RequestOptions();
        options.setRequestType("post");
        new LeHttpHelper(context, options)
                .post(LeConstant.API.URL_BASE + "preSaleOrder/depositSubmit/", request, PreSellSubmitOrderSuccessResponse.class, requestListener);
    }

    public static void subPreSellOrder(Context context, PreSellSubmitOrderRequest request, RequestListener requestListener) {
        RequestOptions options = new RequestOptions();
        options.setRequestType("post");
        new LeHttpHelper(context, options)
                .post(LeConstant.API.URL_BASE + "preSaleOrder/preSaleSubmitOrder", request, PreSellSubmitOrderSuccessResponse.class, requestListener);
    }

    /**
     * Unlike the rest of this class, this is an instance method, so it needs an OrderOperation
     * object, and its helper is built without RequestOptions. handler is called with whatever the
     * HttpContext holds, so it must accept a null BaseResponse.
     */
    public void cancelOrder(Context context, String serialNum, final BaseRequestOperation.OperationListener<BaseResponse> handler) {
        OrderBaseRequest request = new OrderBaseRequest();
        request.serial_num = serialNum;

        new LeHttpHelper(context)
                .doPost(UrlProvider.Companion.getB2cUrl("order/cancelorder/"), request, BaseResponse.class, new RequestListener() {
                    @Override
                    public void onHttpRequestComplete(@NonNull String response_string, @NonNull HttpContext mContext) {
                        super.onHttpRequestComplete(response_string, mContext);
                        BaseResponse baseResponse = (BaseResponse) mContext.getResponseObject();
                        handler.onCallBack(baseResponse);
                    }
                });
    }

    /**
     * Cancels a pre-sale order identified by both its serial number and its id. The callback works
     * as in cancelOrder, including a possibly null response.
     */
    public void cancelPresellOrder(Context context, String pre_serial_num, Integer pre_order_id, final BaseRequestOperation.OperationListener<BaseResponse> handler) {
        PresellOrderCancelRequest request = new PresellOrderCancelRequest();
        request.pre_serial_num = pre_serial_num;
        request.pre_order_id = pre_order_id;

        new LeHttpHelper(context)
                .doPost(UrlProvider.Companion.getB2cUrl("preSaleOrder/cancelPreOrder/"), request, BaseResponse.class, new RequestListener() {
                    @Override
                    public void onHttpRequestComplete(@NonNull String response_string, @NonNull HttpContext mContext) {
                        super.onHttpRequestComplete(response_string, mContext);
                        BaseResponse baseResponse = (BaseResponse) mContext.getResponseObject();
                        handler.onCallBack(baseResponse);
                    }
                });
    }

    /**
     * Requests payment parameters for the order from the zhifuPay endpoint, parsed as
     * GetWxPayReqResponse. The same type string goes into both type and pay_type, and pay_money is
     * the order's payable_amount.
     */
    public static void requestPay(Context context, ConfirmOrder order, String type, Integer installment_num, RequestListener listener) {
        RequestOptions options = new RequestOptions();
        options.setRequestType("post");

        LeHttpHelper helper = new LeHttpHelper(context, options);
        GetZhiPayInfoRequest payInfoRequest = new GetZhiPayInfoRequest();
        // hb_num is set only for a non-zero count, while installment_num below always gets the raw
        // argument. So 3 sets both to 3, 0 leaves hb_num unset and sends installment_num 0, and
        // null leaves hb_num unset with installment_num null.
        if (installment_num != null && installment_num != 0) {
            payInfoRequest.hb_num = installment_num;
        }
        payInfoRequest.type = type; //支付类型
        payInfoRequest.pay_type = type; //支付类型
        payInfoRequest.serial_num = order.serial_num; //支付的订单流水号
        payInfoRequest.title = "乐友订单"; //商品描述
        payInfoRequest.detail = order.serial_num; //商品描述
        payInfoRequest.pay_money = order.payable_amount; //付款金额
        payInfoRequest.ipAddress = DeviceUtil.getIPAddress(context);//IP地址
        // For "enetpay" this field holds the last login account read by UserOperation. For every
        // other type it holds the user_id from TokenOperation.getUser, which must return a user
        // here.
        payInfoRequest.user_phone = "enetpay".equals(type) ? UserOperation.getLashLoginUserAccount(context) : TokenOperation.getUser(context).user_id;
        payInfoRequest.clientUser = 0;
        payInfoRequest.installment_num = installment_num;

        helper.doPost(LeConstant.API.URL_BASE + "orderPay/zhifuPay/", payInfoRequest, GetWxPayReqResponse.class, listener);
    }

}
