/*
 * Template for a single-field edit screen. onCreate sets the header title from title(), finds the
 * edit box and hands it with the launching intent to init for prefilling. It then labels and wires
 * the submit button and calls DeviceUtil.hidKeyBoard on the edit box. A submit click passes the
 * box's current text to onSubmitButtonClicked.
 */
package com.dorvino.pelvavik.ui.activity.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dorvino.pelvavik.R;
import com.dalsaza.libs.core.comm.utils.DeviceUtil;
import com.dalsaza.libs.core.comm.view.ViewHelper;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public abstract class BaseEditInfoActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText mEditTextView;

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_submit:
			// The text is read at click time, so it includes any edits made after init.
			this.onSubmitButtonClicked(mEditTextView.getText().toString());
			break;
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@Override
	protected int onLayoutInflate() {
		return R.layout.activity_editinfo_base_layout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.navigationController.setTitle(title());
		mEditTextView = (EditText) findViewById(R.id.edit_main);

		// Runs before the button is wired, so subclasses can prefill the box before the user can
		// submit.
		init(getIntent(), mEditTextView);
		ViewHelper.get(this).id(R.id.button_submit).text(buttonText())
				.listener(this);
		DeviceUtil.hidKeyBoard(this, mEditTextView, false);
	}

	/**
	 * Subclasses read their arguments from the intent here and may fill or configure the edit box.
	 */
	protected abstract void init(Intent intent, EditText editText);

	protected abstract String title();

	protected abstract String buttonText();

	protected abstract void onSubmitButtonClicked(String value);
}
