/*
 * A GridView that measures at its full content height, so it can sit inside a scrolling parent
 * without scrolling itself.
 */
package com.dorvino.pelvavik.comm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyInScrollGridView extends GridView {

	public MyInScrollGridView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyInScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyInScrollGridView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold; AT_MOST with it lets
        // every row be measured and shown.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);     
        super.onMeasure(widthMeasureSpec, expandSpec); 
	}

}
