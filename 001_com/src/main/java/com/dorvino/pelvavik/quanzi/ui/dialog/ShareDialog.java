/*
 * Shows a share dialog the moment it is built, since both constructors call show(), and the first
 * show triggers onCreate, which sets dialog_share_layout as its content.
 */
package com.dorvino.pelvavik.quanzi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.dorvino.pelvavik.quanzi.R;

public class ShareDialog extends Dialog{

	public ShareDialog(Context context, int theme) {
		super(context, theme);
		show();
	}
	public ShareDialog(Context context) {
		super(context);
		show();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_share_layout);
		
	}
}
