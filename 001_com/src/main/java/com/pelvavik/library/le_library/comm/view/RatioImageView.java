/*
 * An ImageView whose measured height follows from its width and a ratio. With width 300 and ratio
 * 1.5, the height spec becomes exactly 200. A ratio of 0 passes the parent's height spec through
 * unchanged.
 */
package com.pelvavik.library.le_library.comm.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import library.liuyh.com.lelibrary.R;

public class RatioImageView extends ImageView {

    private float mRatio = 0;

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor reads the ratio attribute; the other two leave it 0 until setRatio
        // is called.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView);
        mRatio = a.getFloat(R.styleable.RatioImageView_ratio, 0);
        a.recycle();
    }

    public RatioImageView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // The cast truncates, so width 100 with ratio 3 gives height 33.
        super.onMeasure(widthMeasureSpec, mRatio != 0 ? View.MeasureSpec.makeMeasureSpec((int) (width / mRatio), View.MeasureSpec.EXACTLY) : heightMeasureSpec);
    }

    public void setRatio(float ratio) {
        mRatio = ratio;
    }
}
