package com.dorvino.pelvavik.ui.activity.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

/**
 * Pull layout around one scrolling child: dragging the child down past its top asks the RefreshHandler to
 * refresh, dragging it up past its end (while load more is enabled) asks it to load more; the child follows the
 * finger at half speed and springs back on release or on refreshComplete/loadMoreComplete.
 * nestedParentScroll says whether the child's scrolling is also handed to the parents (the collapsing header).
 */
public class QRefreshLayout extends FrameLayout {

    private RefreshHandler refreshHandler;
    private boolean loadMoreEnable;
    private boolean nestedParentScroll = true;
    private final int touchSlop;
    /** drag distance (px) that fires the handler on release */
    private final float trigger;
    private float downY;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise */
    private int pull;

    public QRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        trigger = 60 * getResources().getDisplayMetrics().density;
    }

    public RefreshHandler getRefreshHandler() {
        return refreshHandler;
    }

    public void setRefreshHandler(RefreshHandler refreshHandler) {
        this.refreshHandler = refreshHandler;
    }

    public boolean getLoadMoreEnable() {
        return loadMoreEnable;
    }

    public void setLoadMoreEnable(boolean loadMoreEnable) {
        this.loadMoreEnable = loadMoreEnable;
    }

    public boolean getNestedParentScroll() {
        return nestedParentScroll;
    }

    public void setNestedParentScroll(boolean nestedParentScroll) {
        this.nestedParentScroll = nestedParentScroll;
        View target = getTarget();
        if (target != null) ViewCompat.setNestedScrollingEnabled(target, nestedParentScroll);
    }

    public void refreshComplete() {
        springBack();
    }

    public void loadMoreComplete() {
        springBack();
    }

    private View getTarget() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private void springBack() {
        pull = 0;
        View target = getTarget();
        if (target != null) target.animate().translationY(0).setDuration(200).start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View target = getTarget();
        if (target == null || refreshHandler == null) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pull = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && pull == 0) {
            float dy = ev.getY() - downY;
            if (dy > touchSlop && !target.canScrollVertically(-1)) pull = 1;
            else if (dy < -touchSlop && loadMoreEnable && !target.canScrollVertically(1)) pull = -1;
        }
        return pull != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View target = getTarget();
        if (target == null || pull == 0) return super.onTouchEvent(ev);
        float offset = pull > 0 ? Math.max(0, (ev.getY() - downY) / 2) : Math.min(0, (ev.getY() - downY) / 2);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                target.setTranslationY(offset);
                break;
            case MotionEvent.ACTION_UP:
                int fired = pull;
                springBack();
                if (fired > 0 && offset > trigger) refreshHandler.onRefresh(this);
                else if (fired < 0 && -offset > trigger && loadMoreEnable) refreshHandler.onLoadMore(this);
                break;
            case MotionEvent.ACTION_CANCEL:
                springBack();
                break;
            default:
                break;
        }
        return true;
    }
}
