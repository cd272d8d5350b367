/*
 * Routes each completed request by httpContext.code: CODE_OK goes to onRequestSuccess, the
 * no-network and server-no-response codes go to onNetError, and every other code goes to
 * onRequestFailed. Subclasses must supply the success and failure handlers.
 */
package com.pelvavik.library.le_library.comm.impl;

import androidx.annotation.NonNull;

import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.pelvavik.library.le_library.config.LeConstant;

public abstract class LeRequestListener extends RequestListener {

    /** 请求失败 **/
    public abstract void onRequestFailed(@NonNull String response,@NonNull HttpContext httpContext);

    /** 请求成功 **/
    public abstract void onRequestSuccess(@NonNull String response,@NonNull HttpContext httpContext);

    @Override
    public void onHttpRequestComplete(@NonNull String response,@NonNull HttpContext httpContext) {
        // The base class handling runs before the code-based dispatch below.
        super.onHttpRequestComplete(response, httpContext);
        if (LeConstant.CODE.CODE_OK==httpContext.code){
            onRequestSuccess(response,httpContext);
        }else {
            if (LeConstant.CODE.CODE_NO_NET==httpContext.code
                    ||LeConstant.CODE.CODE_SERVER_NO_RESPONSE==httpContext.code){
                onNetError(response,httpContext);
            } else {
                onRequestFailed(response,httpContext);
            }
        }
    }

    /**
     * 不是服务器原因的异常
     */
    public void onNetError(@NonNull String response,@NonNull HttpContext httpContext){

    }
}
