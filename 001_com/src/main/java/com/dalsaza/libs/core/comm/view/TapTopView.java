package com.dalsaza.libs.core.comm.view;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * The "back to top" button of a long list: shown once the list has scrolled past one screen,
 * tapping it scrolls to the top. The listener hears the scroll offset and whether the list has
 * scrolled past the given position.
 */
public class TapTopView {

    public interface ScrollListener {
        default void onScroll(int scrollY) {
        }

        void onScrollOverWindow(boolean isOverWindow);
    }

    public interface NavigationListener {
        void onShow();
    }

    private NavigationListener navigationListener;
    private ImageView topButton;
    private ScrollListener scrollListener;
    private int overPosition;
    private int screenHeight;
    private int scrollY;
    private Boolean lastOver;

    public NavigationListener getNavigationListener() {
        return navigationListener;
    }

    public void setNavigationListener(NavigationListener listener) {
        this.navigationListener = listener;
    }

    /** For a ListView (or GridView). */
    public void init(Activity activity, final AbsListView listView, ImageView topButton, int position, ScrollListener listener) {
        setUp(activity, topButton, position, listener, new Runnable() {
            @Override
            public void run() {
                listView.setSelection(0);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                View first = view.getChildAt(0);
                int offset = first == null ? 0 : -first.getTop() + firstVisibleItem * Math.max(1, first.getHeight());
                onScrolled(offset, firstVisibleItem);
            }
        });
    }

    /** For a RecyclerView; returns this. */
    @SuppressWarnings("unchecked")
    public <T> T init(Activity activity, final RecyclerView recyclerView, ImageView topButton, int position, ScrollListener listener) {
        setUp(activity, topButton, position, listener, new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollToPosition(0);
                scrollY = 0;
                onScrolled(0, 0);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                scrollY = Math.max(0, scrollY + dy);
                TapTopView.this.onScrolled(scrollY, firstVisible(rv));
            }
        });
        return (T) this;
    }

    private static int firstVisible(RecyclerView rv) {
        RecyclerView.LayoutManager lm = rv.getLayoutManager();
        if (lm instanceof LinearLayoutManager) return ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
        if (lm instanceof StaggeredGridLayoutManager) {
            int[] first = ((StaggeredGridLayoutManager) lm).findFirstVisibleItemPositions(null);
            return first.length == 0 ? 0 : first[0];
        }
        return 0;
    }

    private void setUp(Activity activity, ImageView button, int position, ScrollListener listener, final Runnable toTop) {
        this.topButton = button;
        this.scrollListener = listener;
        this.overPosition = position;
        this.screenHeight = activity == null ? 0 : activity.getResources().getDisplayMetrics().heightPixels;
        this.lastOver = null;
        if (button != null) {
            button.setVisibility(View.GONE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toTop.run();
                    if (navigationListener != null) navigationListener.onShow();
                }
            });
        }
    }

    private void onScrolled(int offset, int firstVisible) {
        if (topButton != null) topButton.setVisibility(offset > screenHeight ? View.VISIBLE : View.GONE);
        if (scrollListener == null) return;
        scrollListener.onScroll(offset);
        boolean over = overPosition >= 0 && firstVisible >= overPosition;
        if (lastOver == null || lastOver != over) {
            lastOver = over;
            scrollListener.onScrollOverWindow(over);
        }
    }
}
