package com.pelvavik.library.le_library.comm.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ListView;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

/**
 * A ListView that reports scroll and fling events to a nested-scrolling parent. Every
 * NestedScrollingChild method delegates to one helper, so the enabled flag and the current parent
 * live only in that helper.
 */
public class NestedListView extends ListView implements NestedScrollingChild {
    private final NestedScrollingChildHelper mScrollingChildHelper;

    public NestedListView(Context context,AttributeSet attr) {
        super(context,attr);
        // The helper must exist before the call below, because setNestedScrollingEnabled is
        // overridden to delegate to it.
        mScrollingChildHelper = new NestedScrollingChildHelper(this);
        // Below API 21 nested scrolling stays at the helper's default, disabled, so a parent never
        // receives this list's scroll events there.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            setNestedScrollingEnabled(true);
        }
    }

    @Override
    public boolean dispatchNestedFling(float v, float v2, boolean b) {
        return mScrollingChildHelper.dispatchNestedFling(v,v2,b);
    }

    @Override
    public boolean dispatchNestedPreFling(float v, float v2) {
        return mScrollingChildHelper.dispatchNestedPreFling(v,v2);
    }

    @Override
    public boolean dispatchNestedPreScroll(int i, int i2, int[] ints, int[] ints2) {
        return mScrollingChildHelper.dispatchNestedPreScroll(i,i2,ints,ints2);
    }

    @Override
    public boolean dispatchNestedScroll(int i, int i2, int i3, int i4, int[] ints) {
        return mScrollingChildHelper.dispatchNestedScroll(i,i2,i3,i4,ints);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return mScrollingChildHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return mScrollingChildHelper.isNestedScrollingEnabled();
    }

    @Override
    public void setNestedScrollingEnabled(boolean b) {
        mScrollingChildHelper.setNestedScrollingEnabled(b);
    }

    @Override
    public boolean startNestedScroll(int i) {
        return mScrollingChildHelper.startNestedScroll(i);
    }

    @Override
    public void stopNestedScroll() {
        mScrollingChildHelper.stopNestedScroll();

    }
}
