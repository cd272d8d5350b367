package com.quanotor.author.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quanotor.author.http.ErrorResult;

import java.io.InterruptedIOException;

/**
 * 网络状态与请求异常转错误码
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** 超时 1008，其他 1010 */
    public static ErrorResult buildErrorResult(Activity activity, Exception e) {
        if (e instanceof InterruptedIOException) return new ErrorResult("1008", "网络请求超时");
        return new ErrorResult("1010", e == null || e.getMessage() == null ? "网络请求失败" : e.getMessage());
    }
}
