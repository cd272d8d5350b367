package com.dorvino.pelvavik.comm.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 不滚动、按内容撑满高度的 GridView（放在滚动布局里用）。
 */
public class FixedGridView extends MyInScrollGridView {

    public FixedGridView(Context context) {
        super(context);
    }

    public FixedGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
