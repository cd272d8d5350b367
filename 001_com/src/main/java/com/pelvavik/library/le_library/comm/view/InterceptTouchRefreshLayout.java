package com.pelvavik.library.le_library.comm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh around a scrolling page that leaves sideways drags (banners, pagers) to its
 * content; stopRefresh ends the spinner.
 */
public class InterceptTouchRefreshLayout extends SwipeRefreshLayout {

    // Qualified: inside this class the simple name would mean SwipeRefreshLayout.OnRefreshListener.
    protected com.dalong.refreshlayout.OnRefreshListener refreshListener;
    private float downX;
    private float downY;

    public InterceptTouchRefreshLayout(Context context) {
        super(context);
    }

    public InterceptTouchRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(com.dalong.refreshlayout.OnRefreshListener listener) {
        refreshListener = listener;
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });
    }

    public void stopRefresh(boolean success) {
        setRefreshing(false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE
                && Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
