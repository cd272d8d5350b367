package com.pelvavik.library.le_library.comm.view;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Makes a RecyclerView whose items each fill it turn one page at a time: a fling goes to the next
 * page in its direction, a released drag settles on the nearest page.
 */
public class PagingScrollHelper {

    private RecyclerView recyclerView;
    private boolean vertical = true;

    public void setUpRecycleView(RecyclerView rv) {
        recyclerView = rv;
        rv.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                settle(vertical ? velocityY : velocityX);
                return true;
            }
        });
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    settle(0);
                }
            }
        });
        updateLayoutManger();
    }

    /**
     * Reads the scroll direction again after the layout manager changed.
     */
    public void updateLayoutManger() {
        RecyclerView.LayoutManager lm = recyclerView == null ? null : recyclerView.getLayoutManager();
        if (lm != null) {
            vertical = lm.canScrollVertically();
        }
    }

    /**
     * Jumps (without animation) to the page holding the item at position.
     */
    public void scrollToPosition(int position) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            ((LinearLayoutManager) lm).scrollToPositionWithOffset(position, 0);
        } else {
            recyclerView.scrollToPosition(position);
        }
    }

    private void settle(int velocity) {
        int pageSize = vertical ? recyclerView.getHeight() : recyclerView.getWidth();
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (pageSize <= 0 || adapter == null) {
            return;
        }
        int offset = vertical ? recyclerView.computeVerticalScrollOffset() : recyclerView.computeHorizontalScrollOffset();
        int delta = targetPage(offset, pageSize, velocity, adapter.getItemCount()) * pageSize - offset;
        if (delta != 0) {
            recyclerView.smoothScrollBy(vertical ? 0 : delta, vertical ? delta : 0);
        }
    }

    /**
     * The page to settle on: after a fling the next page in its direction from where the list
     * stands, otherwise the nearest page; always within the pages that exist.
     */
    static int targetPage(int offset, int pageSize, int velocity, int pageCount) {
        int page;
        if (velocity > 0) {
            page = offset / pageSize + 1;
        } else if (velocity < 0) {
            page = (offset + pageSize - 1) / pageSize - 1;
        } else {
            page = (offset + pageSize / 2) / pageSize;
        }
        return Math.max(0, Math.min(page, pageCount - 1));
    }
}
