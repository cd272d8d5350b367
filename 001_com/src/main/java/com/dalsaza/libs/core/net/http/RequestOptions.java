package com.dalsaza.libs.core.net.http;

/**
 * How a request is sent: "post" or "get", whether failures are toasted, whether the request is
 * dropped when its activity finishes, the timeout in seconds, and a caller tag echoed back.
 */
public class RequestOptions {
    public static final String TYPE_POST = "post";
    public static final String TYPE_GET = "get";

    private String requestType = TYPE_POST;
    private boolean toastDisplay = true;
    private boolean cancelIfActivityFinish;
    private int timeout = 15;
    private Object tag;

    public RequestOptions() {
    }

    public RequestOptions(String requestType) {
        setRequestType(requestType);
    }

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public boolean isGet() {
        return TYPE_GET.equalsIgnoreCase(requestType);
    }

    public void toastDisplay(boolean display) {
        this.toastDisplay = display;
    }

    public boolean isToastDisplay() {
        return toastDisplay;
    }

    public void setCancelIfActivityFinish(boolean cancel) {
        this.cancelIfActivityFinish = cancel;
    }

    public boolean isCancelIfActivityFinish() {
        return cancelIfActivityFinish;
    }

    /** @param timeout seconds */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }
}
