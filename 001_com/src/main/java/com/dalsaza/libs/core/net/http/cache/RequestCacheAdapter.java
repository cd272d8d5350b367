package com.dalsaza.libs.core.net.http.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dalsaza.libs.core.comm.utils.GsonHelper;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.HttpRequestInterface;
import com.dalsaza.libs.core.net.http.RequestListener;

import java.util.Map;

/**
 * Wraps a sender with a response cache: a cached copy (if any) is delivered first, marked as coming
 * from the cache in the context's params, then the request goes to the network and a successful
 * answer (code 0) replaces the cached copy. Subclasses choose the key through getCacheKey.
 */
public class RequestCacheAdapter implements HttpRequestInterface {
    private static final String SP_NAME = "request_cache";
    private static final String KEY_DATA_FROM = "data_from";
    private static final String FROM_CACHE = "cache";
    protected static final int CODE_OK = 0;

    protected final Context context;
    protected final HttpRequestInterface httpRequest;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public RequestCacheAdapter(Context context, HttpRequestInterface httpRequestInterface) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.httpRequest = httpRequestInterface;
    }

    /** True unless the context's params say the data came from the cache. */
    public static boolean isDataFromNet(Map<String, Object> params) {
        return params == null || !FROM_CACHE.equals(params.get(KEY_DATA_FROM));
    }

    public static void deleteCache(Context context, String cacheKey) {
        sp(context).edit().remove(cacheKey).apply();
    }

    /** Drops every cached answer of the object's url, whatever the key's request part. */
    public static void deleteCache(Context context, RequestCacheObject object) {
        SharedPreferences.Editor editor = sp(context).edit();
        for (String key : sp(context).getAll().keySet()) {
            if (key.startsWith(object.url)) editor.remove(key);
        }
        editor.apply();
    }

    /** A cached request: its url and request data. */
    public static class RequestCacheObject {
        public final String url;
        public final Object data;

        public RequestCacheObject(String url, Object data) {
            this.url = url;
            this.data = data;
        }
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public String getCacheKey(String url, Object request) {
        return url + (request == null ? "" : GsonHelper.build().toJson(request));
    }

    protected void saveCache(String cacheKey, Object responseObject) {
        if (responseObject != null) {
            sp(context).edit().putString(cacheKey, GsonHelper.build().toJson(responseObject)).apply();
        }
    }

    protected Object readCache(String cacheKey, Class<?> type) {
        String json = sp(context).getString(cacheKey, null);
        if (TextUtils.isEmpty(json)) return null;
        try {
            return GsonHelper.build().fromJson(json, type);
        } catch (RuntimeException e) {
            deleteCache(context, cacheKey);
            return null;
        }
    }

    /** Hands a cached copy to the listener on the main thread; false when there is none. */
    protected boolean deliverCache(final String url, final String cacheKey, Class<?> type, final RequestListener listener) {
        final Object cached = readCache(cacheKey, type);
        if (cached == null || listener == null) return false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                HttpContext httpContext = new HttpContext(context, null);
                httpContext.code = CODE_OK;
                httpContext.setResponseObject(cached);
                httpContext.getParams().put(KEY_DATA_FROM, FROM_CACHE);
                listener.onHttpRequestSuccess(url, httpContext);
                listener.onHttpRequestComplete(url, httpContext);
            }
        });
        return true;
    }

    @Override
    public void post(String url, Object params, Class<?> bodyType, RequestListener requestListener) {
        String key = getCacheKey(url, params);
        deliverCache(url, key, bodyType, requestListener);
        httpRequest.post(url, params, bodyType, new CacheListener(key, requestListener));
    }

    @Override
    public void doPost(String url, Object params, Class<?> bodyType, RequestListener requestListener) {
        String key = getCacheKey(url, params);
        deliverCache(url, key, bodyType, requestListener);
        httpRequest.doPost(url, params, bodyType, new CacheListener(key, requestListener));
    }

    /** Forwards every callback; saves successful answers before the completion callback. */
    protected class CacheListener extends RequestListener {
        final String cacheKey;
        final RequestListener target;

        protected CacheListener(String cacheKey, RequestListener target) {
            this.cacheKey = cacheKey;
            this.target = target == null ? new RequestListener() : target;
        }

        /** Called before the completion is forwarded; true when the completion should be forwarded. */
        protected boolean onNetComplete(String url, HttpContext httpContext) {
            if (httpContext.code == CODE_OK) saveCache(cacheKey, httpContext.getResponseObject());
            return true;
        }

        @Override
        public void onHttpRequestBegin(@NonNull String url) {
            target.onHttpRequestBegin(url);
        }

        @Override
        public void onHttpRequestSuccess(@NonNull String url, @NonNull HttpContext httpContext) {
            target.onHttpRequestSuccess(url, httpContext);
        }

        @Override
        public void onHttpRequestFailed(@NonNull String url, @NonNull HttpContext httpContext) {
            target.onHttpRequestFailed(url, httpContext);
        }

        @Override
        public void onHttpRequestCancel(@NonNull String url, @NonNull HttpContext httpContext) {
            target.onHttpRequestCancel(url, httpContext);
        }

        @Override
        public void onHttpRequestTimeOut(@NonNull String url, @NonNull HttpContext httpContext) {
            target.onHttpRequestTimeOut(url, httpContext);
        }

        @Override
        public void onHttpRequestComplete(@NonNull String url, @NonNull HttpContext httpContext) {
            if (onNetComplete(url, httpContext)) target.onHttpRequestComplete(url, httpContext);
        }
    }
}
