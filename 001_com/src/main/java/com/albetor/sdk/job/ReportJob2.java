/*
 * Report job sent as a POST with a caller-set string body. submit puts it on the shared
 * EventDispatcher queue, and the result handlers notify an optional ReportCallback, while
 * subclasses still supply buildEntity.
 */
package com.albetor.sdk.job;

import org.apache.http.Header;

public abstract class ReportJob2 extends HttpJob {
    private ReportCallback listener;

    private String body;

    public interface ReportCallback {
        void onReportSuccess();

        void onReportFailure();
    }

    public ReportJob2(final String uri) {
        super(uri);
    }

    public void setListener(ReportCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void onSuccess(String response, int statusCode, Header[] headers) {

        // A throwing listener is caught and ignored so its error does not reach the code that
        // dispatched the result.
        if (listener != null) {
            try {
                listener.onReportSuccess();
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    protected void onFailure(String response, int statusCode, Header[] headers) {

        if (listener != null) {
            try {
                listener.onReportFailure();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * getBody returns whatever was last set here, or null if this was never called.
     */
    public final void setBody(final String body) {
        this.body = body;
    }

    @Override
    public final String getBody() {
        return body;
    }

    @Override
    protected final String getMethod() {
        return "POST";
    }

    public final void submit() {
        EventDispatcher.getInstance().enqueue(this);
    }
}
