package com.dalsaza.libs.core.net.http.cache;

import android.content.Context;

import com.dalsaza.libs.core.net.http.HttpRequestInterface;

/**
 * The cache adapter keyed by url + request JSON: cached copy first, then the network answer.
 */
public class SimpleCacheAdapter extends RequestCacheAdapter {

    public SimpleCacheAdapter(Context context, HttpRequestInterface httpRequestInterface) {
        super(context, httpRequestInterface);
    }

    @Override
    protected void saveCache(String url, Object response_object) {
        super.saveCache(url, response_object);
    }
}
