/*
 * Retry handler for the load-error dialog: it closes the dialog, clears the error flag and loads
 * the current url again.
 */
package com.dorvino.pelvavik.ui.fragment;

import android.view.View;

import com.dodola.rocoo.Hack;

class BasicWebViewFragment$6 implements android.view.View.OnClickListener {

	final BasicWebViewFragment fragment;

	BasicWebViewFragment$6(BasicWebViewFragment basicwebviewfragment) {
		fragment = basicwebviewfragment;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public void onClick(View view) {
		fragment.getDialogHUB().dismiss();
		fragment.isWebViewLoadingError = false;
		fragment.loadUrl(fragment.getCurrentUrl());
	}
}
