/*
 * Subclasses the library cache adapter so responses are written to the cache only when their
 * header reports result code 0; other results are never cached.
 */
package com.dorvino.pelvavik.comm.net.cache;

import android.content.Context;

import com.dalsaza.libs.core.net.http.HttpRequestInterface;
import com.dalsaza.libs.core.net.http.cache.SimpleCacheAdapter;
import com.pelvavik.library.le_library.model.BaseResponse;

/**
 * 网络请求缓存适配器
 */
public class LeSimpleCacheAdapter extends SimpleCacheAdapter {

    public LeSimpleCacheAdapter(Context context, HttpRequestInterface httpRequestInterface) {
        super(context, httpRequestInterface);
    }

    /**
     * 仅在返回码为0时保存缓存
     */
    @Override
    protected void saveCache(String url, Object response_object) {
        // The response must be a BaseResponse with a non-null header, or the cast or field access
        // throws before any caching happens.
        BaseResponse baseResponse = (BaseResponse) response_object;
        if (baseResponse.header.res_code == 0) {
            super.saveCache(url, response_object);
        }
    }

}
