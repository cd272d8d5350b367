/*
 * Web client for the fragment's WebView. It routes every navigation through the fragment. When a
 * page starts, it resets the page's share and error state and records the visited url. When a page
 * finishes, it schedules a dump of the page source to the JavaScript bridge. Load errors go to the
 * fragment's error handler.
 */
package com.dorvino.pelvavik.ui.fragment;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorvino.pelvavik.model.ShareVo;
import com.dodola.rocoo.Hack;
import com.dalsaza.libs.core.comm.bus.url.UrlParser;
import com.dalsaza.libs.core.comm.utils.LogUtils;
import com.dalsaza.libs.core.comm.utils.ViewUtil;

class BasicWebViewFragment$5 extends WebViewClient {
	
	final BasicWebViewFragment fragment;

	BasicWebViewFragment$5(BasicWebViewFragment basicwebviewfragment) {
		super();
		fragment = basicwebviewfragment;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean shouldOverrideUrlLoading(WebView webview, String url) {
		// A registered url listener takes every navigation. Otherwise the fragment may rewrite the
		// url, UrlParser gets the first chance to handle it, and the fragment loads it only if the
		// parser returns false.
		if(fragment.mUrlListener != null) {
			fragment.mUrlListener.onLoadUrl(url);
		} else {
			String s1 = fragment.onWebViewLoadingUrl(url);
			if(!UrlParser.getInstance().parser(fragment.getActivity(), s1))
				fragment.loadUrl(s1);
		}

		// Returning true keeps the WebView from loading the url on its own, so the branches above
		// decide every load.
		return true;
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		LogUtils.i("webview", (new StringBuilder("onPageStarted url: ")).append(url).toString());
		fragment.onWebViewPageStarted(url);
		// Resets share data and flags so the bridge callbacks start fresh for the new page.
		fragment.share = new ShareVo();
		fragment.isJsLoad = false;
		fragment.isWebViewLoadingError = false;
		if(!TextUtils.isEmpty(url) && !"about:blank".equals(url)) {
			ViewUtil.setViewVisibility(0, fragment.mProgressBar);
			// Skips a url equal to the last recorded one, so reloading the same page adds no
			// entry.
			if(fragment.mLoadHistoryUrls != null && (fragment.mLoadHistoryUrls.isEmpty() || !url.equals(fragment.mLoadHistoryUrls.peekLast()))) {
				fragment.mLoadHistoryUrls.add(url);
			}
		}
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		// After the base call, a runnable is posted to the main looper to run 2000 ms later and
		// pull the page source.
		super.onPageFinished(view, url);
		(new Handler(Looper.getMainLooper())).postDelayed(new BasicWebViewFragment$5$1(this, view), 2000L);
		// 8 is View.GONE; page start set it to 0, View.VISIBLE.
		ViewUtil.setViewVisibility(8, fragment.mProgressBar);
		LogUtils.i("webview", (new StringBuilder("onPageFinished title: ")).append(view.getTitle()).append(" url: ").append(url).toString());
		if(!view.getSettings().getLoadsImagesAutomatically()) {
			view.getSettings().setLoadsImagesAutomatically(true);
		}
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
		LogUtils.i("webview", (new StringBuilder("onReceivedError1:  ")).append(error).toString());
		// Only main-frame failures reach the error handler; failed subresources are just logged.
		if (request.isForMainFrame()) {
			fragment.onWebViewLoadingError(view);
		}
	}

	@Override
	public void onReceivedError(WebView webview, int i, String s, String s1) {
		super.onReceivedError(webview, i, s, s1);
		LogUtils.i("webview", (new StringBuilder("onReceivedError2:  ")).append(i).toString());
		fragment.onWebViewLoadingError(webview);
	}
}
