package com.quanotor.author.http.listener;

/**
 * 请求过程回调
 */
public interface ResultListener {
    void onStart();

    void onRequest();

    void onSuccess(String result);

    void onError(String code, String message);
}
