/*
 * Static helpers that build seckill requests, post them, and pass the parsed reply to the caller's
 * listener or handler. The getPreSecKillList overloads fill in defaults and funnel into the full
 * form, which copies scheduleid only when it is non-empty and copies paging only when it is given.
 * One variant takes an existing LeHttpHelper and first cancels that helper's request to the
 * product-info URL, so a reused helper can replace an earlier list query. getSecKillInfo unwraps
 * the reply itself, adds the server time stamp from the protocol header, and reports success or
 * failure to an OperationHandler.
 */
package com.dorvino.pelvavik.comm.operation;

import android.content.Context;
import android.text.TextUtils;

import com.dorvino.pelvavik.model.request.HomeSecKillRequest;
import com.dorvino.pelvavik.model.request.RemindSecKillRequest;
import com.dorvino.pelvavik.model.request.SeckillRequest;
import com.dorvino.pelvavik.model.response.RemindSecKillResponse;
import com.dorvino.pelvavik.model.response.SecKillListResponse;
import com.dorvino.pelvavik.model.response.SecKillResponse;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.pelvavik.library.le_library.comm.handler.OperationHandler;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.model.ProtocolHeader;
import com.pelvavik.library.le_library.model.request.BasePagingRequest;

import java.util.List;

/**
 * 秒杀接口
 */

public class SecKillOperation {

    /**
     * Sends only test_ab; the schedule, category, time, sku and paging fields keep their
     * SeckillRequest defaults.
     */
    public static void getSecKillList(Context context, String test_ab, RequestListener requestListener) {
        RequestOptions options = new RequestOptions();
        options.setRequestType("POST");

        LeHttpHelper httpHelper = new LeHttpHelper(context, options);
        SeckillRequest request = new SeckillRequest();
        request.test_ab = test_ab;
        httpHelper.post(LeConstant.API.URL_BASE + "skillProduct/getSkillProductInfo/", request, SecKillListResponse.class, requestListener);
    }

    /**
     * The caller builds the reminder request, and this method only posts it to the reminder
     * endpoint.
     */
    public static void setRemindSecKill(Context context, RemindSecKillRequest request, RequestListener requestListener) {
        RequestOptions options = new RequestOptions();
        options.setRequestType("POST");

        LeHttpHelper httpHelper = new LeHttpHelper(context, options);
        httpHelper.post(LeConstant.API.URL_BASE + "skillProduct/getSkillProductRemind/", request, RemindSecKillResponse.class, requestListener);
    }

    public static void getPreSecKillList(Context context, String test_ab, RequestListener requestListener) {
        // Defaults to the first page with 20 items and an empty schedule id. The full overload
        // skips the empty id, so no schedule is selected.
        getPreSecKillList(context, test_ab, "", new BasePagingRequest(1, 20), requestListener);
    }

    public static void getPreSecKillList(Context context, String test_ab, String scheduleId, BasePagingRequest paging, RequestListener requestListener) {
        // Passes null category, time and sku filters.
        getPreSecKillList(context, test_ab, scheduleId, null, null, null, paging, requestListener);
    }

    public static void getPreSecKillList(Context context, String test_ab, String scheduleid,
                                         String category_code, String seckill_time,
                                         List<String> skus, BasePagingRequest paging, RequestListener requestListener) {

        RequestOptions options = new RequestOptions();
        options.setRequestType("POST");


        LeHttpHelper httpHelper = new LeHttpHelper(context, options);
        SeckillRequest request = new SeckillRequest();
        request.test_ab = test_ab;
        // An empty or null scheduleid leaves the request's own default in place instead of sending
        // an empty value.
        if (!TextUtils.isEmpty(scheduleid)) {
            request.scheduleid = scheduleid;
        }
        request.category_code = category_code;
        request.seckill_time = seckill_time;
        request.skus = skus;

        // With null paging, page_index and page_size keep their request defaults.
        if (paging != null) {
            request.page_index = paging.page_index;
            request.page_size = paging.page_size;
        }
        httpHelper.post(LeConstant.API.URL_BASE + "skillProduct/getSkillProductInfo/" , request, SecKillListResponse.class, requestListener);
    }


    public static void getPreSecKillList(LeHttpHelper httpHelper, String test_ab, String scheduleid,
                                         String category_code, String seckill_time,
                                         List<String> skus, BasePagingRequest paging, RequestListener requestListener) {

        // Uses the same URL string as the post below, so the cancel targets the request this
        // helper sent to that URL earlier.
        httpHelper.cancel(LeConstant.API.URL_BASE + "skillProduct/getSkillProductInfo/");

        SeckillRequest request = new SeckillRequest();
        request.test_ab = test_ab;
        if (!TextUtils.isEmpty(scheduleid))
            request.scheduleid = scheduleid;
        request.category_code = category_code;
        request.seckill_time = seckill_time;
        request.skus = skus;

        if (paging != null) {
            request.page_index = paging.page_index;
            request.page_size = paging.page_size;
        }

        httpHelper.post(LeConstant.API.URL_BASE + "skillProduct/getSkillProductInfo/", request, SecKillListResponse.class, requestListener);
    }


    /** The home page's own seckill session: no category or pop-shop filter. */
    public static void getSecKillInfo(Context context, final OperationHandler callback) {
        getSecKillInfo(context, new HomeSecKillRequest(), callback);
    }

    /**
     * 其余专场秒杀活动
     */
    public static void getSecKillInfo(Context context, HomeSecKillRequest request, final OperationHandler callback) {
        RequestOptions options = new RequestOptions();
        // Turns off the library toast; failures are reported through callback.onFailed instead.
        options.toastDisplay(false);

        LeHttpHelper httpHelper = new LeHttpHelper(context, options);
        httpHelper.post(LeConstant.API.URL_BASE + "content/getSeckillInfo/", request, SecKillResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestComplete(String url, HttpContext httpContext) {
                super.onHttpRequestComplete(url, httpContext);
                SecKillResponse secKillResponse = (SecKillResponse) httpContext.getResponseObject();
                int code = httpContext.code;
                // A code of 0 means success: the response is then completed and handed to
                // onCallback. Any other code sends the code and message to onFailed.
                if(code == 0){
                    // Reads the protocol header from the context params under le_header and copies
                    // its time_stamp onto the response, so the handler gets the server time along
                    // with the data.
                    ProtocolHeader header = (ProtocolHeader) httpContext.getParams().get("le_header");
                    secKillResponse.time_stamp = header.time_stamp;
                    callback.onCallback(secKillResponse);
                }else {
                    callback.onFailed(code, httpContext.message);
                }
            }
        });
    }
}
