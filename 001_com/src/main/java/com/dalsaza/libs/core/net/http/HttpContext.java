package com.dalsaza.libs.core.net.http;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * One request/response: code is the response header's res_code (or a transport code set by the
 * sender), message the server message, response the raw JSON, responseObject the parsed object.
 */
public class HttpContext {
    public int code;
    public String message;
    /** Public for Kotlin callers ({@code httpContext.responseObject}); Java reads it through the getter. */
    public Object responseObject;
    private String response;
    private Object requestObject;
    private HashMap<String, Object> params = new HashMap<>();
    private RequestOptions options;
    private WeakReference<Context> context = new WeakReference<>(null);

    public HttpContext() {
    }

    public HttpContext(Context context, RequestOptions options) {
        this.context = new WeakReference<>(context);
        this.options = options;
    }

    @SuppressWarnings("unchecked")
    public <T> T getResponseObject() {
        return (T) responseObject;
    }

    public void setResponseObject(Object responseObject) {
        this.responseObject = responseObject;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public Object getRequestObject() {
        return requestObject;
    }

    public void setRequestObject(Object requestObject) {
        this.requestObject = requestObject;
    }

    public HashMap<String, Object> getParams() {
        return params;
    }

    public RequestOptions getOptions() {
        return options;
    }

    public void setOptions(RequestOptions options) {
        this.options = options;
    }

    public WeakReference<Context> getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = new WeakReference<>(context);
    }
}
