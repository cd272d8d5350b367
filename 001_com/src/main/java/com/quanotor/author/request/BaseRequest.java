/*
 * Base of the request types: the constructor stores url, tag, params, headers and id, then fills
 * one Request.Builder with the url, tag and headers. build runs the subclass steps in order:
 * buildBody makes the body, wrapBody may wrap it with the callback, and buildRequest turns it into
 * the final Request. createCall hands this request to a RequestCall.
 */
package com.quanotor.author.request;

import java.util.Map;

import com.quanotor.author.callback.Callback;
import com.quanotor.author.http.log.LogHelper;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;

public abstract class BaseRequest {
	protected String url;
	protected Object tag;
	protected Map<String, String> params;
	protected Map<String, String> headers;

    protected int requestId;

	protected Request.Builder builder = new Request.Builder();

	protected BaseRequest(String url, Object tag, Map<String, String> params,
			Map<String, String> headers, int id) {
		this.url = url;
		this.tag = tag;
		this.params = params;
		this.headers = headers;
        this.requestId = id;

		if (url == null) {
			LogHelper.error("url can not be null.");
		}

		// Runs during construction, so it sees only the fields set above, not fields that a
		// subclass constructor sets later.
		initRequest();
	}

	/**
	 * 初始化 Url，Tag，Headers 设置
	 */
	private void initRequest() {
		builder.url(url).tag(tag);
		appendHeaders();
	}

	public Request build(Callback Callback) {
		return buildRequest(wrapBody(buildBody(), Callback));
	}

	protected abstract RequestBody buildBody();

	protected abstract Request buildRequest(RequestBody requestBody);

	protected RequestBody wrapBody(RequestBody requestBody,
							   Callback callback) {
		// Returns the body unchanged; subclasses override this to wrap it with the callback.
		return requestBody;
	}

	public RequestCall createCall() {
		return new RequestCall(this);
	}

	protected void appendHeaders() {
		Headers.Builder headerBuilder = new Headers.Builder();
		// With null or empty headers the builder keeps its default headers.
		if (headers == null || headers.isEmpty())
			return;

		for (String key : headers.keySet()) {
			headerBuilder.add(key, headers.get(key));
		}
		builder.headers(headerBuilder.build());
	}

	public int getRequestId() {
		return requestId;
	}
}
