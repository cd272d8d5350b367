/*
 * Abstract FrameLayout base for ILoadView whose getView returns the layout itself.
 */
package com.dorvino.pelvavik.ui.activity.store;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public  abstract class QLoadView extends FrameLayout implements ILoadView {

	public QLoadView(Context context) {
		super(context);
	}

	@Override
	public View getView() {
		return this;
	}

}
