/*
 * Runnable that asks the loaded page to pass its full html markup back to the app, through the
 * showSource method of the JavaScript bridge object named pelvavik.
 */
package com.dorvino.pelvavik.ui.fragment;

import android.webkit.WebView;

import com.dodola.rocoo.Hack;

class BasicWebViewFragment$5$1 implements Runnable {

	final WebView view;

	final BasicWebViewFragment$5 outer;

	BasicWebViewFragment$5$1(BasicWebViewFragment$5 basicwebviewfragment$5, WebView webview) {
		this.outer = basicwebviewfragment$5;
		view = webview;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public void run() {
		
		// Does nothing when no WebView was given.
		if(view != null)
			view.loadUrl("javascript:window.pelvavik.showSource(document.getElementsByTagName('html')[0].innerHTML);");
			
	}
}
