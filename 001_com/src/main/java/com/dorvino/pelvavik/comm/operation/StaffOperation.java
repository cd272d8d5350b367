/*
 * Static helpers for the user's staff relation: fetching it, binding a staff id, and asking the
 * server to send a received message, all posted through LeHttpHelper. setReceivedDate and
 * getReceivedDate store and read a time string in SharedPreferences under a key the caller
 * chooses, so both must be given the same key.
 */
package com.dorvino.pelvavik.comm.operation;

import android.content.Context;

import com.dorvino.pelvavik.model.request.SendReceivedMessageRequest;
import com.dorvino.pelvavik.model.request.UserGuiderRelationRequest;
import com.dorvino.pelvavik.model.response.UserGuiderRelationFetchResponse;
import com.pelvavik.im_library.operation.OperationCallback;
import com.dalsaza.libs.core.dao.BaseProvider;
import com.dalsaza.libs.core.dao.SharedPreferencesProvider;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.config.UrlProvider;
import com.pelvavik.library.le_library.model.BaseRequest;
import com.pelvavik.library.le_library.model.BaseResponse;

/**
 * 导购员请求接口
 */

public class StaffOperation {


    /**
     * 获取导购ID
     */
    public static void getRecommendedStaffId(Context context, RequestListener requestListener) {

        LeHttpHelper httpHelper = new LeHttpHelper(context);
        String url = UrlProvider.getB2cUrl("user/getUserStaffRelation/");
        // A plain BaseRequest carries no extra fields for this lookup.
        BaseRequest request = new BaseRequest();
        httpHelper.doPost(url, request, UserGuiderRelationFetchResponse.class, requestListener);
    }

    /**
     * 绑定导购员ID
     */
    public static void bindStaff(Context context, String id, RequestListener requestListener) {
        LeHttpHelper httpHelper = new LeHttpHelper(context);
        String url = UrlProvider.getB2cUrl("user/setUserStaffRelation/");
        // Integer.parseInt throws NumberFormatException for a null or non-numeric id, so no
        // request is sent in that case.
        UserGuiderRelationRequest request = new UserGuiderRelationRequest(Integer.parseInt(id));

        // The reply is parsed with the same response class as the fetch.
        httpHelper.doPost(url, request, UserGuiderRelationFetchResponse.class, requestListener);
    }


    public static void setReceivedDate(Context context, String key, String time) {
        BaseProvider.Provider provider = new SharedPreferencesProvider().getProvider(context);
        provider.putCache(key, time);
    }

    public static void sendReceivedMessage(Context context, String staff_id, final OperationCallback callback) {
        LeHttpHelper helper = new LeHttpHelper(context);
        SendReceivedMessageRequest request = new SendReceivedMessageRequest();
        request.staff_id = staff_id;
        helper.post(LeConstant.UrlConstant.PHP_URL_BASE + "im/sendImMsg/", request, BaseResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestComplete(String url, HttpContext httpContext) {
                super.onHttpRequestComplete(url, httpContext);
                // The callback always receives the server message and a null third argument; its
                // flag is true only for code 0.
                if (httpContext.code == 0) {
                    callback.onCallBack(true, httpContext.message, null);
                } else {
                    callback.onCallBack(false, httpContext.message, null);
                }
            }
        });
    }

    public static String getReceivedDate(Context context, String key) {
        BaseProvider.Provider provider = new SharedPreferencesProvider().getProvider(context);
        return provider.getCache(key);
    }


}
