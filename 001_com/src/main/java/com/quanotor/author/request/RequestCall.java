package com.quanotor.author.request;

import android.os.Handler;
import android.os.Looper;

import com.quanotor.author.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 一次请求：enqueue 异步发送，回调在主线程
 */
public class RequestCall {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final BaseRequest request;

    public RequestCall(BaseRequest request) {
        this.request = request;
    }

    @SuppressWarnings("unchecked")
    public void enqueue(Callback callback) {
        final Callback cb = callback == null ? Callback.EMPTY : callback;
        final int id = request.getRequestId();
        Request okRequest = request.build(cb);
        cb.onRequest(okRequest, id);
        cb.onStart(id);
        CLIENT.newCall(okRequest).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        cb.onError(call, e, id);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (!cb.validateResponse(response, id)) {
                        onFailure(call, new IOException("request failed, response's code is : " + response.code()));
                        return;
                    }
                    final Object result = cb.parseResponse(response, id);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            cb.onSuccess(result, id);
                        }
                    });
                } catch (IOException e) {
                    onFailure(call, e);
                } finally {
                    response.close();
                }
            }
        });
    }
}
