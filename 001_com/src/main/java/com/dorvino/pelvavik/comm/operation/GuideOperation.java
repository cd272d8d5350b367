/*
 * Wraps the staff endpoints under PHP_URL_BASE: keyword search, detail, product list, follow and
 * friend removal. Each method fills its request object, posts it through a new LeHttpHelper and,
 * on completion, reads res_code from the response header. The three lookups hand the whole typed
 * response to an OperationHandler on res_code 0, or the code and header message on failure. The
 * follow and removal calls report only success or failure through an OperationCallback, with an
 * empty message and null data.
 */
package com.dorvino.pelvavik.comm.operation;

import android.content.Context;
import android.net.Uri;

import com.dorvino.pelvavik.model.request.GuideInfoFollowRequest;
import com.dorvino.pelvavik.model.request.GuideInfoProductsRequest;
import com.dorvino.pelvavik.model.request.GuideInfoRequest;
import com.dorvino.pelvavik.model.request.SearchGuideRequest;
import com.dorvino.pelvavik.model.response.GuideInfoProductsResponse;
import com.dorvino.pelvavik.model.response.GuideInfoResponse;
import com.dorvino.pelvavik.model.response.SearchGuideResponse;
import com.pelvavik.im_library.operation.OperationCallback;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.pelvavik.library.le_library.comm.handler.OperationHandler;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.model.BaseResponse;
import com.pelvavik.library.le_library.model.ProtocolHeader;

public class GuideOperation {

    //按关键字搜索导购
    public static void searchStaff(Context context, String search_key, String offset, String limit, final OperationHandler callback) {
        // search_key is URL-encoded with Uri.encode before it goes into the request, so a space
        // becomes %20. offset and limit are paging strings passed through unchanged.
        LeHttpHelper httpHelper = new LeHttpHelper(context);
        SearchGuideRequest searchGuideRequest = new SearchGuideRequest();
        searchGuideRequest.search_key = Uri.encode(search_key);
        searchGuideRequest.offset = offset;
        searchGuideRequest.limit = limit;
        // The cast to SearchGuideResponse relies on the response class passed in this call.
        httpHelper.doPost(LeConstant.UrlConstant.PHP_URL_BASE + "staff/searchStaff/", searchGuideRequest, SearchGuideResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestComplete(String requestUrl, HttpContext httpContext) {
                super.onHttpRequestComplete(requestUrl, httpContext);
                SearchGuideResponse productListResponse = (SearchGuideResponse) httpContext.getResponseObject();
                ProtocolHeader header = productListResponse.header;
                int resCode = header.res_code;
                // res_code 0 is the only success value; every other code goes to onFailed together
                // with the header's message.
                if (resCode == 0) {
                    callback.onCallback(productListResponse);
                } else {
                    callback.onFailed(resCode, header.message);
                }

            }
        });
    }

    /**
     * Fetches one staff member's details by staff_id. Success and failure are split on res_code
     * exactly as in searchStaff.
     */
    public static void getStaffDetail(Context context, String staff_id, final OperationHandler callback) {
        LeHttpHelper httpHelper = new LeHttpHelper(context);
        GuideInfoRequest guideInfoRequest = new GuideInfoRequest();
        guideInfoRequest.staff_id = staff_id;
        httpHelper.doPost(LeConstant.UrlConstant.PHP_URL_BASE + "staff/getStaffDetail/", guideInfoRequest, GuideInfoResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestComplete(String requestUrl, HttpContext httpContext) {
                super.onHttpRequestComplete(requestUrl, httpContext);
                GuideInfoResponse productListResponse = (GuideInfoResponse) httpContext.getResponseObject();
                ProtocolHeader header = productListResponse.header;
                int resCode = header.res_code;
                if (resCode == 0) {
                    callback.onCallback(productListResponse);
                } else {
                    callback.onFailed(resCode, header.message);
                }

            }
        });
    }

    /**
     * Pages through a staff member's products with offset and limit as given. The
     * GuideInfoProductsResponse goes to onCallback only on res_code 0.
     */
    public static void getStaffProducts(Context context, String staff_id, String offset, String limit, final OperationHandler callback) {
        LeHttpHelper httpHelper = new LeHttpHelper(context);
        GuideInfoProductsRequest guideInfoProductsRequest = new GuideInfoProductsRequest();
        guideInfoProductsRequest.staff_id = staff_id;
        guideInfoProductsRequest.offset = offset;
        guideInfoProductsRequest.limit = limit;
        httpHelper.doPost(LeConstant.UrlConstant.PHP_URL_BASE + "staff/getStaffProducts/", guideInfoProductsRequest, GuideInfoProductsResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestComplete(String requestUrl, HttpContext httpContext) {
                super.onHttpRequestComplete(requestUrl, httpContext);
                GuideInfoProductsResponse productListResponse = (GuideInfoProductsResponse) httpContext.getResponseObject();
                ProtocolHeader header = productListResponse.header;
                int resCode = header.res_code;
                if (resCode == 0) {
                    callback.onCallback(productListResponse);
                } else {
                    callback.onFailed(resCode, header.message);
                }

            }
        });
    }

    /**
     * Sends staff_id and follow_status to im/followStaff/. Only a boolean outcome reaches the
     * caller; neither the server message nor the response object is passed on.
     */
    public static void followStaff(Context context, String staff_id, String follow_status, final OperationCallback callback) {
        LeHttpHelper httpHelper = new LeHttpHelper(context);
        GuideInfoFollowRequest guideInfoFollowRequest = new GuideInfoFollowRequest();
        guideInfoFollowRequest.staff_id = staff_id;
        guideInfoFollowRequest.follow_status = follow_status;
        httpHelper.doPost(LeConstant.UrlConstant.PHP_URL_BASE + "im/followStaff/", guideInfoFollowRequest, BaseResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestComplete(String requestUrl, HttpContext httpContext) {
                super.onHttpRequestComplete(requestUrl, httpContext);
                BaseResponse productListResponse = (BaseResponse) httpContext.getResponseObject();
                ProtocolHeader header = productListResponse.header;
                int resCode = header.res_code;
                // Any nonzero code, whatever its value, yields false.
                if (resCode == 0) {
                    callback.onCallBack(true, "", null);
                } else {
                    callback.onCallBack(false, "", null);
                }
            }
        });
    }

    /**
     * Uses the same GuideInfoFollowRequest as followStaff, including follow_status, but posts to
     * im/removeFriend/. The outcome is reported the same way: true for res_code 0 and false for
     * any other code.
     */
    public static void removeFriend(Context context, String staff_id, String follow_status, final OperationCallback callback) {
        LeHttpHelper httpHelper = new LeHttpHelper(context);
        GuideInfoFollowRequest guideInfoFollowRequest = new GuideInfoFollowRequest();
        guideInfoFollowRequest.staff_id = staff_id;
        guideInfoFollowRequest.follow_status = follow_status;
        httpHelper.doPost(LeConstant.UrlConstant.PHP_URL_BASE + "im/removeFriend/", guideInfoFollowRequest, BaseResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestComplete(String requestUrl, HttpContext httpContext) {
                super.onHttpRequestComplete(requestUrl, httpContext);
                BaseResponse productListResponse = (BaseResponse) httpContext.getResponseObject();
                ProtocolHeader header = productListResponse.header;
                int resCode = header.res_code;
                if (resCode == 0) {
                    callback.onCallBack(true, "", null);
                } else {
                    callback.onCallBack(false, "", null);
                }
            }
        });
    }

}
