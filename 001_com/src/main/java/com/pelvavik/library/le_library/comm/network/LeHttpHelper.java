package com.pelvavik.library.le_library.comm.network;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.HttpRequestInterface;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.dalsaza.libs.core.net.http.handler.RequestHandler;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonParseException;
import com.pelvavik.library.le_library.comm.network.filter.LeRequestPackingFilter;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.model.BaseResponse;
import com.pelvavik.library.le_library.model.ProtocolHeader;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求：请求放进协议信封 {header, body} 发送，响应 {header:{res_code, message}, body} 解析后在主线程回调。
 * httpContext.code is the response's header.res_code, or CODE_NO_NET / CODE_SERVER_NO_RESPONSE /
 * CODE_DATA_ERROR when no usable answer came back. Every request gets onHttpRequestBegin, then
 * success (code 0) / failed / timeout, then onHttpRequestComplete; a cancelled one only gets
 * onHttpRequestCancel.
 */
public class LeHttpHelper implements HttpRequestInterface {

    /** httpContext.getParams() 中的响应头（ProtocolHeader，含服务器时间 time_stamp） */
    public static final String KEY_RESPONSE_HEADER = "le_header";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private enum Mode {BODY, ENVELOPE, OLD}

    private final Context context;
    private final RequestOptions options;
    private final Gson gson = new Gson();
    private final Map<String, List<Call>> calls = new HashMap<>();

    public LeHttpHelper(Context context) {
        this(context, new RequestOptions());
    }

    public LeHttpHelper(Context context, RequestOptions options) {
        this.context = context;
        this.options = options == null ? new RequestOptions() : options;
    }

    /** 简单 post 请求：bodyType 是响应 body 的类型 */
    @Override
    public void post(String url, Object params, Class<?> bodyType, RequestListener requestListener) {
        send(url, params, bodyType, requestListener, Mode.BODY);
    }

    /** bodyType 是整个响应信封的类型（含 header 与 body） */
    @Override
    public void doPost(String url, Object params, Class<?> bodyType, RequestListener requestListener) {
        send(url, params, bodyType, requestListener, Mode.ENVELOPE);
    }

    /** 旧接口：请求对象不打包，按原样发送（url 已含参数），响应整体解析为 bodyType */
    public void doOldPost(String url, Object params, Class<?> bodyType, RequestListener requestListener) {
        send(url, params, bodyType, requestListener, Mode.OLD);
    }

    /** 取消本 helper 发往 url 的请求 */
    public void cancel(String url) {
        List<Call> list;
        synchronized (calls) {
            list = calls.remove(url);
        }
        if (list != null) {
            for (Call call : list) call.cancel();
        }
    }

    private void send(final String url, Object params, final Class<?> type, RequestListener requestListener, final Mode mode) {
        final RequestListener listener = requestListener == null ? new RequestListener() : requestListener;
        final HttpContext httpContext = new HttpContext(context, options);
        httpContext.setRequestObject(params);
        listener.onHttpRequestBegin(url);

        if (!isNetworkConnected()) {
            httpContext.code = LeConstant.CODE.CODE_NO_NET;
            httpContext.message = "网络不可用，请检查网络设置";
            deliver(url, httpContext, listener, false);
            return;
        }
        if (mode != Mode.OLD) {
            RequestHandler packing = new LeRequestPackingFilter();
            packing.onRequest(url, httpContext, listener, MAIN);
        }
        Object payload = httpContext.getRequestObject();
        String json = payload == null ? null : gson.toJson(payload);

        Request.Builder builder = new Request.Builder();
        if (options.isGet()) {
            String target = url;
            if (json != null) {
                try {
                    target = url + (url.contains("?") ? "&" : "?") + "json=" + URLEncoder.encode(json, "UTF-8");
                } catch (IOException ignored) {
                }
            }
            builder.url(target).get();
        } else {
            builder.url(url).post(RequestBody.create(JSON, json == null ? "" : json));
        }
        Request request;
        try {
            request = builder.build();
        } catch (IllegalArgumentException e) {
            httpContext.code = LeConstant.CODE.CODE_SERVER_NO_RESPONSE;
            httpContext.message = "请求地址错误";
            deliver(url, httpContext, listener, false);
            return;
        }

        OkHttpClient client = CLIENT.newBuilder()
                .connectTimeout(options.getTimeout(), TimeUnit.SECONDS)
                .readTimeout(options.getTimeout(), TimeUnit.SECONDS)
                .writeTimeout(options.getTimeout(), TimeUnit.SECONDS)
                .build();
        final Call call = client.newCall(request);
        synchronized (calls) {
            List<Call> list = calls.get(url);
            if (list == null) calls.put(url, list = new ArrayList<>());
            list.add(call);
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                forget(url, c);
                if (c.isCanceled()) {
                    deliverCancel(url, httpContext, listener);
                    return;
                }
                httpContext.code = LeConstant.CODE.CODE_SERVER_NO_RESPONSE;
                httpContext.message = "网络连接失败，请稍后重试";
                deliver(url, httpContext, listener, e instanceof InterruptedIOException);
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                forget(url, c);
                try {
                    String raw = response.body() == null ? "" : response.body().string();
                    httpContext.setResponse(raw);
                    if (!response.isSuccessful()) {
                        httpContext.code = response.code();
                        httpContext.message = "服务器错误（" + response.code() + "）";
                    } else {
                        parse(raw, type, mode, httpContext);
                    }
                } catch (IOException e) {
                    httpContext.code = LeConstant.CODE.CODE_SERVER_NO_RESPONSE;
                    httpContext.message = "网络连接失败，请稍后重试";
                } finally {
                    response.close();
                }
                deliver(url, httpContext, listener, false);
            }
        });
    }

    /** code/message 取自响应头；post 解析 body，doPost/doOldPost 解析整个信封 */
    private void parse(String raw, Class<?> type, Mode mode, HttpContext httpContext) {
        try {
            JsonElement element = JsonParser.parseString(raw);
            JsonObject root = element.isJsonObject() ? element.getAsJsonObject() : null;
            ProtocolHeader header = root == null || !root.has("header") ? null
                    : gson.fromJson(root.get("header"), ProtocolHeader.class);
            if (header == null) {
                httpContext.code = LeConstant.CODE.CODE_DATA_ERROR;
                httpContext.message = "数据解析失败";
                return;
            }
            httpContext.code = header.res_code;
            httpContext.message = header.message;
            httpContext.getParams().put(KEY_RESPONSE_HEADER, header);
            if (type == null) return;
            Object object;
            if (mode != Mode.BODY) {
                object = gson.fromJson(root, type);
            } else {
                JsonElement body = root.get("body");
                if (body == null || body.isJsonNull()) {
                    object = BaseResponse.class.isAssignableFrom(type) ? gson.fromJson(root, type) : null;
                } else {
                    object = gson.fromJson(body, type);
                }
                if (object instanceof BaseResponse && ((BaseResponse) object).header == null) {
                    ((BaseResponse) object).header = header;
                }
            }
            httpContext.setResponseObject(object);
        } catch (JsonParseException | IllegalStateException e) {
            httpContext.code = LeConstant.CODE.CODE_DATA_ERROR;
            httpContext.message = "数据解析失败";
        }
    }

    private void deliver(final String url, final HttpContext httpContext, final RequestListener listener, final boolean timeout) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (isHostFinished()) {
                    listener.onHttpRequestCancel(url, httpContext);
                    return;
                }
                if (httpContext.code == LeConstant.CODE.CODE_OK) {
                    listener.onHttpRequestSuccess(url, httpContext);
                } else {
                    if (options.isToastDisplay() && context != null && !TextUtils.isEmpty(httpContext.message)) {
                        Toast.makeText(context.getApplicationContext(), httpContext.message, Toast.LENGTH_SHORT).show();
                    }
                    if (timeout) {
                        listener.onHttpRequestTimeOut(url, httpContext);
                    } else {
                        listener.onHttpRequestFailed(url, httpContext);
                    }
                }
                listener.onHttpRequestComplete(url, httpContext);
            }
        });
    }

    private void deliverCancel(final String url, final HttpContext httpContext, final RequestListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onHttpRequestCancel(url, httpContext);
            }
        });
    }

    private boolean isHostFinished() {
        return options.isCancelIfActivityFinish() && context instanceof Activity
                && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed());
    }

    private void forget(String url, Call call) {
        synchronized (calls) {
            List<Call> list = calls.get(url);
            if (list == null) return;
            for (Iterator<Call> it = list.iterator(); it.hasNext(); ) {
                if (it.next() == call) it.remove();
            }
            if (list.isEmpty()) calls.remove(url);
        }
    }

    private boolean isNetworkConnected() {
        if (context == null) return true;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return true;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
