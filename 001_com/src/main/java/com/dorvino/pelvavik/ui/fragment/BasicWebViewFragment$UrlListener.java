/*
 * Callback that, once set on the fragment, receives each url the WebView navigates to instead of
 * the default handling.
 */
package com.dorvino.pelvavik.ui.fragment;

public interface BasicWebViewFragment$UrlListener {
	void onLoadUrl(String s);
}
