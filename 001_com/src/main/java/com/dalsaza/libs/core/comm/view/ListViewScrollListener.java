/*
 * Turns ListView scroll callbacks into an estimated pixel offset. Each time a row is first
 * visible, its height and top are recorded by position. The offset is the sum of the recorded
 * heights above that row minus its top. Subclasses receive this offset through the five-argument
 * onScroll.
 */
package com.dalsaza.libs.core.comm.view;

import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;

/**
 * ListView滚动监听接口
 */
public abstract class ListViewScrollListener implements AbsListView.OnScrollListener {

    private SparseArray recordSp = new SparseArray(0);
    private int mCurrentFirstVisibleItem = 0;

    private int getScrollY() {
        int height = 0, i = 0;
        for (i = 0; i < mCurrentFirstVisibleItem; i++) {
            if (recordSp == null)
                return 0;
            ItemRecod itemRecod = (ItemRecod) recordSp.get(i);
            if (itemRecod != null) {
                height += itemRecod.height;
            }

        }
        ItemRecod itemRecod = (ItemRecod) recordSp.get(mCurrentFirstVisibleItem);
        if (itemRecod == null)
            itemRecod = new ItemRecod();
        // Example: rows 0 and 1 are recorded at 100 and 80 px, and row 2 is first visible with top
        // -30, giving 180 - (-30) = 210. Rows never recorded count as 0.
        return height - itemRecod.top;
    }

    public abstract void onScroll(AbsListView view, int firstVisibleItem,
                                  int visibleItemCount, int totalItemCount, int scrollY);

    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    class ItemRecod {
        int height = 0;
        int top = 0;
    }

    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        mCurrentFirstVisibleItem = firstVisibleItem;
        View firstView = view.getChildAt(0);
        // With no child laid out yet, nothing is recorded or reported.
        if (null != firstView) {
            ItemRecod itemRecod = (ItemRecod) recordSp.get(firstVisibleItem);
            if (null == itemRecod) {
                itemRecod = new ItemRecod();
            }
            itemRecod.height = firstView.getHeight();
            itemRecod.top = firstView.getTop();
            recordSp.append(firstVisibleItem, itemRecod);
            onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount,
                    getScrollY());
        }
    }
}
