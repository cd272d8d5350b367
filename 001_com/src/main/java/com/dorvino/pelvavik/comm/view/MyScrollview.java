package com.dorvino.pelvavik.comm.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 可监听滚动位置的 ScrollView（门店详情页用来吸顶 tab），监听回调给出 MyScrollview 本身。
 */
public class MyScrollview extends ObservableScrollView {

    public interface ScrollViewListener {
        void onScrollChanged(MyScrollview scrollView, int x, int y, int oldx, int oldy);
    }

    public MyScrollview(Context context) {
        super(context);
    }

    public MyScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(final ScrollViewListener listener) {
        setScrollViewListener(listener == null ? null : new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                listener.onScrollChanged(MyScrollview.this, x, y, oldx, oldy);
            }
        });
    }
}
