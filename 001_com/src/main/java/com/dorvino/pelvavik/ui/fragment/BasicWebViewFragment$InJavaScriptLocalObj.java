/*
 * Bridge object that page JavaScript can call. fetchShareInfo parses share data into the fragment
 * and sets isJsLoad when the parse succeeds. showSource receives the page markup and fills the
 * share image only when no share data came from the page.
 */
package com.dorvino.pelvavik.ui.fragment;

import android.webkit.JavascriptInterface;

import com.dorvino.pelvavik.model.ShareVo;
import com.dodola.rocoo.Hack;

public class BasicWebViewFragment$InJavaScriptLocalObj {
	
	final BasicWebViewFragment fragment;

	public BasicWebViewFragment$InJavaScriptLocalObj(BasicWebViewFragment basicwebviewfragment) {
		fragment = basicwebviewfragment;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@JavascriptInterface
	public void fetchShareInfo(String s) {
		// On a null parse result, share and isJsLoad stay null and false, so showSource then does
		// nothing.
		fragment.share = ShareVo.fromJson(s);
		BasicWebViewFragment basicwebviewfragment = fragment;
		boolean flag;
		if(fragment.share != null)
			flag = true;
		else
			flag = false;
		basicwebviewfragment.isJsLoad = flag;
	}

	@JavascriptInterface
	public void showSource(String s) {
		// share is null when fetchShareInfo got unparsable data
		if(!fragment.isJsLoad && fragment.share != null) {
			fragment.share.img = fragment.getImgStr(s);
		} 
	}
}
