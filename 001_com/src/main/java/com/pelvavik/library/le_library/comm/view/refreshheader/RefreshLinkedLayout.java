package com.pelvavik.library.le_library.comm.view.refreshheader;

import android.content.Context;
import android.util.AttributeSet;

import com.pelvavik.library.le_library.comm.view.InterceptTouchRefreshLayout;

/**
 * The home page's pull-to-refresh; it can also start a refresh from code. It has no load-more
 * footer, so stopLoadMore has nothing to stop.
 */
public class RefreshLinkedLayout extends InterceptTouchRefreshLayout {

    public RefreshLinkedLayout(Context context) {
        super(context);
    }

    public RefreshLinkedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * true shows the spinner and refreshes as if the user had pulled; false only hides it.
     */
    public void setAutoRefresh(boolean refresh) {
        setRefreshing(refresh);
        if (refresh && refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public void stopLoadMore(boolean success) {
    }
}
