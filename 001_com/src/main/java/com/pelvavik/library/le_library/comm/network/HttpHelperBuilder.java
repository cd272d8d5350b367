package com.pelvavik.library.le_library.comm.network;

import android.content.Context;

import com.dalsaza.libs.core.net.http.RequestOptions;

/**
 * 常用的 LeHttpHelper：静默（失败不提示）与默认（失败时提示）
 */
public class HttpHelperBuilder {

    public static LeHttpHelper getSilentHttpHelper(Context context) {
        RequestOptions options = new RequestOptions();
        options.toastDisplay(false);
        return new LeHttpHelper(context, options);
    }

    public static LeHttpHelper getDefaultHttpHelper(Context context) {
        return new LeHttpHelper(context, new RequestOptions());
    }
}
