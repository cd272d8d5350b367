package com.pelvavik.library.le_library.comm.view.rclayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A rounded ImageView as tall as it is wide.
 */
public class RCSquareImageView extends RCImageView {

    public RCSquareImageView(Context context) {
        super(context);
    }

    public RCSquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
