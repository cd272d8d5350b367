/*
 * Routes each finished HTTP request to one of two abstract callbacks, success or failure, chosen
 * by comparing the response status code.
 */
package com.dorvino.pelvavik.comm.impl;

import android.support.annotation.NonNull;

import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.pelvavik.library.le_library.config.LeConstant;

public abstract class LeRequestListener extends RequestListener {

	@Override
	public void onHttpRequestComplete(@NonNull String content, @NonNull HttpContext httpContext) {
		super.onHttpRequestComplete(content, httpContext);

		// Success means the code equals LeConstant.CODE.CODE_OK exactly; any other code, including
		// error codes set by the base class, goes to onRequestFailed.
		if (LeConstant.CODE.CODE_OK == httpContext.code)
			onRequestSuccess(content, httpContext);
		else
			onRequestFailed(content, httpContext);
	}

	public abstract void onRequestFailed(@NonNull String content, @NonNull HttpContext httpContext);

	public abstract void onRequestSuccess(@NonNull String content, @NonNull HttpContext httpContext);

}
