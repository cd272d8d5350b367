package com.dalsaza.libs.core.net.http.cache;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.HttpRequestInterface;
import com.dalsaza.libs.core.net.http.RequestListener;

/**
 * Network first: a successful answer is cached; when the network answer fails and a cached copy
 * exists, the cached copy is delivered instead of the failure.
 */
public class AutoCacheAdapter extends RequestCacheAdapter {

    public AutoCacheAdapter(Context context, HttpRequestInterface httpRequestInterface) {
        super(context, httpRequestInterface);
    }

    @Override
    public void post(String url, Object params, Class<?> bodyType, RequestListener requestListener) {
        httpRequest.post(url, params, bodyType, new FallbackListener(getCacheKey(url, params), bodyType, requestListener));
    }

    @Override
    public void doPost(String url, Object params, Class<?> bodyType, RequestListener requestListener) {
        httpRequest.doPost(url, params, bodyType, new FallbackListener(getCacheKey(url, params), bodyType, requestListener));
    }

    private class FallbackListener extends CacheListener {
        private final Class<?> type;

        FallbackListener(String cacheKey, Class<?> type, RequestListener target) {
            super(cacheKey, target);
            this.type = type;
        }

        @Override
        public void onHttpRequestFailed(@NonNull String url, @NonNull HttpContext httpContext) {
            if (readCache(cacheKey, type) == null) super.onHttpRequestFailed(url, httpContext);
        }

        @Override
        public void onHttpRequestTimeOut(@NonNull String url, @NonNull HttpContext httpContext) {
            if (readCache(cacheKey, type) == null) super.onHttpRequestTimeOut(url, httpContext);
        }

        @Override
        protected boolean onNetComplete(String url, HttpContext httpContext) {
            if (httpContext.code == CODE_OK) return super.onNetComplete(url, httpContext);
            return !deliverCache(url, cacheKey, type, target);
        }
    }
}
