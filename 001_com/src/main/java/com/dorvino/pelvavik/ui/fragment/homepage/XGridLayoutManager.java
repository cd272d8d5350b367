/*
 * GridLayoutManager whose vertical scrolling stays off until setCanScroll(true) is called.
 * Horizontal scrolling is left as the superclass decides.
 */
package com.dorvino.pelvavik.ui.fragment.homepage;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

public class XGridLayoutManager extends GridLayoutManager {
    public XGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public XGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public XGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean canScrollHorizontally() {
        return super.canScrollHorizontally();
    }

    /**
     * Defaults to false, so a newly made manager does not scroll vertically.
     */
    private boolean canScroll = false;

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean canScrollVertically() {
        // Both conditions must hold. A horizontal grid stays unscrollable vertically even with the
        // flag set, because the superclass returns false.
        return canScroll && super.canScrollVertically();
    }
}
