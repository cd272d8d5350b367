package com.dalsaza.libs.core.net.http.handler;

import android.os.Handler;

import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;

/**
 * Interceptor run by the sender around each request: onRequest before it leaves (may change the
 * request object or params), onResponse after parsing (may change code/responseObject).
 */
public interface RequestHandler {
    void onRequest(String url, HttpContext httpContext, RequestListener requestListener, Handler mainHandler);

    void onResponse(String url, HttpContext httpContext, RequestListener requestListener, Handler mainHandler);
}
