/*
 * Posts an app key check as JSON and reports progress and outcome to a ResultListener. verify
 * stores the activity, which the error path later uses to build the error result, then either
 * reports a no-network error at once or sends the request. postVerify uses a built-in endpoint
 * when url is empty, sends param as the JSON body through HttpManager, and forwards start,
 * request, success and error events to the listener.
 */
package com.quanotor.author.verify;

import android.app.Activity;
import android.text.TextUtils;

import com.quanotor.author.Constants;
import com.quanotor.author.R;
import com.quanotor.author.http.ErrorResult;
import com.quanotor.author.http.HttpManager;
import com.quanotor.author.callback.StringCallback;
import com.quanotor.author.http.listener.ResultListener;
import com.quanotor.author.util.Logger;
import com.quanotor.author.util.NetworkUtils;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

public class AppKeyVerifier {

	private Activity activity;

	private void postVerify(String url, String param,final ResultListener listener) {
		if (Constants.ISDEBUG) {
			Logger.debug("request", param);
		}

		if (TextUtils.isEmpty(url)) {
			url = "https://jdpaycert.jd.com/service/verifyAppKey";
		}

		 HttpManager.getInstance()
		.url(url)
		.mediaType(MediaType.parse("application/json; charset=utf-8"))
		.body(param)
		.build()
		.enqueue(new StringCallback() {
			public void onStart(int id) {
				listener.onStart();
			}

			public void onSuccess(String result, int id) {
				if (Constants.ISDEBUG) {
					Logger.debug("response", result);
				}
				listener.onSuccess(result);
			};

			@Override
			public void onError(Call call, Exception e, int id) {
				ErrorResult errorResult = NetworkUtils.buildErrorResult(activity,e);
				listener.onError(errorResult.getCode(), errorResult.getMessage());
			}

			public void onRequest(Request request, int id) {
				listener.onRequest();
			}
		});
	}

	public void verify(Activity activity, String url, String param, ResultListener listener) {
		this.activity = activity;
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			// 没有网络时直接回调错误
			listener.onStart();
			// With no network the listener gets onStart and then onError with code "1009";
			// onRequest and onSuccess are never called.
			listener.onError("1009",activity.getString(R.string.net_no_connect));
		}else {
			postVerify(url,param,listener);
		}
	}

}
