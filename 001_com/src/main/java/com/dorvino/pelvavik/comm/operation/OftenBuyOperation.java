/*
 * Fetches one page of the user's frequently bought products. getAlwaysBuy copies page_index and
 * page_size into the request and posts it to getAlwaysBuyList. It reports code 0 as onCallback
 * with the parsed response and any other code as onFailed with the code and server message.
 */
package com.dorvino.pelvavik.comm.operation;

import android.content.Context;

import com.dorvino.pelvavik.model.request.ProductBuyFrequentlyRequest;
import com.dorvino.pelvavik.model.response.ProductBuyFrequentlyResponse;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.HttpRequestInterface;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.pelvavik.library.le_library.comm.handler.OperationHandler;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.config.LeConstant;

/**
 * 常购清单
 */

public class OftenBuyOperation {
    public static void getAlwaysBuy(Context ctx, int page_index, final int page_size, final OperationHandler callback) {
        HttpRequestInterface helper = new LeHttpHelper(ctx);
        ProductBuyFrequentlyRequest request = new ProductBuyFrequentlyRequest();
        request.page_index = page_index;
        request.page_size = page_size;
        helper.post(LeConstant.API.URL_BASE + "content/getAlwaysBuyList/", request, ProductBuyFrequentlyResponse.class,
                new RequestListener() {
                    @Override
                    public void onHttpRequestComplete(String jsonData, HttpContext context) {
                        super.onHttpRequestComplete(jsonData, context);
                        // The cast happens before the code check, but the response object is
                        // passed on only when the code is 0.
                        ProductBuyFrequentlyResponse response = (ProductBuyFrequentlyResponse) context.getResponseObject();
                        int code = context.code;
                        if (code == 0) {
                            callback.onCallback(response);
                        } else {
                            callback.onFailed(code, context.message);
                        }
                    }
                });
    }
}
