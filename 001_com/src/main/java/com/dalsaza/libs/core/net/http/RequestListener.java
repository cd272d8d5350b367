/*
 * Base callback class for HTTP requests, each hook receiving the request's business code; every
 * hook has an empty body, so a subclass overrides only the events it cares about.
 */
package com.dalsaza.libs.core.net.http;

import androidx.annotation.NonNull;

public class RequestListener {

	/**
	 * 请求开始执行
	 */
	public void onHttpRequestBegin(@NonNull String businessCode) {
	}

	/**
	 * 请求成功
	 */
	public void onHttpRequestSuccess(@NonNull String businessCode, @NonNull HttpContext httpContext) {
	}

	/**
	 * 请求失败
	 */
	public void onHttpRequestFailed(@NonNull String businessCode, @NonNull HttpContext httpContext) {
	}

	/**
	 * 请求取消回调
	 */
	public void onHttpRequestCancel(@NonNull String businessCode, @NonNull HttpContext httpContext) {
	}

	/**
	 * 请求超时回调
	 */
	public void onHttpRequestTimeOut(@NonNull String businessCode, @NonNull HttpContext httpContext) {
	}

	/**
	 * 请求完成
	 */
	public void onHttpRequestComplete(@NonNull String businessCode, @NonNull HttpContext httpContext) {
	}

	/**
	 * Public no-argument constructor lets callers create anonymous subclasses inline.
	 */
	public RequestListener() {
	}
}
