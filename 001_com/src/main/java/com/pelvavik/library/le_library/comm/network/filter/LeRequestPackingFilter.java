package com.pelvavik.library.le_library.comm.network.filter;

import android.content.Context;
import android.os.Handler;

import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.handler.RequestHandler;
import com.pelvavik.library.le_library.comm.network.RequestUtil;
import com.pelvavik.library.le_library.model.ProtocolHeader;

/**
 * 请求打包：把调用方的请求对象放进协议信封 {header, body}。
 * After onRequest the context's request object is the envelope; its body is the caller's object.
 */
public class LeRequestPackingFilter implements RequestHandler {

    public static final String TRANSACTION_TYPE_DEFAULT = "default";

    /** 协议信封 */
    public static class LeRequest {
        public ProtocolHeader header;
        public Object body;

        public LeRequest(ProtocolHeader header, Object body) {
            this.header = header;
            this.body = body;
        }
    }

    @Override
    public void onRequest(String url, HttpContext httpContext, RequestListener requestListener, Handler mainHandler) {
        Context context = httpContext.getContext().get();
        ProtocolHeader header = RequestUtil.createRequestHeader(context, TRANSACTION_TYPE_DEFAULT);
        httpContext.setRequestObject(new LeRequest(header, httpContext.getRequestObject()));
    }

    @Override
    public void onResponse(String url, HttpContext httpContext, RequestListener requestListener, Handler mainHandler) {
    }
}
