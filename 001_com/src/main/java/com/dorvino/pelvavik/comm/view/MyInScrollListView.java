/*
 * A ListView that measures at its full content height, so it can sit inside a scrolling parent
 * without scrolling itself.
 */
package com.dorvino.pelvavik.comm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MyInScrollListView extends ListView{

	public MyInScrollListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyInScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyInScrollListView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 fits the MeasureSpec size bits; AT_MOST with it lets the list
        // take the height of all its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);     
        super.onMeasure(widthMeasureSpec, expandSpec); 
	}

}
