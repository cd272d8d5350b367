package com.dorvino.pelvavik.comm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 上下两屏的详情布局（商品详情：上面是商品信息，下面是图文详情）：两个子视图各占满一屏，上屏滚到底后继续
 * 上拉、或下屏滚到顶后继续下拉，松手时拖动超过一屏的 1/5 就翻到另一屏，否则弹回。
 */
public class DragScrollDetailsLayout extends ViewGroup {

    public enum CurrentTargetIndex {
        UPSTAIRS, DOWNSTAIRS
    }

    public interface OnSlideFinishListener {
        void onStatueChanged(CurrentTargetIndex currentTargetIndex);
    }

    private static final float SWITCH_RATIO = 0.2f;
    private static final int DURATION = 400;

    private final Scroller scroller;
    private final int touchSlop;
    private CurrentTargetIndex current = CurrentTargetIndex.UPSTAIRS;
    private OnSlideFinishListener listener;
    private float downX;
    private float downY;

    public DragScrollDetailsLayout(Context context) {
        this(context, null);
    }

    public DragScrollDetailsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSlideDetailsListener(OnSlideFinishListener listener) {
        this.listener = listener;
    }

    /** 翻到下屏 */
    public void smoothOpen(boolean smooth) {
        moveTo(CurrentTargetIndex.DOWNSTAIRS, smooth);
    }

    /** 回到上屏 */
    public void smoothClose(boolean smooth) {
        moveTo(CurrentTargetIndex.UPSTAIRS, smooth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount() && i < 2; i++) {
            getChildAt(i).layout(0, i * height, r - l, (i + 1) * height);
        }
        if (scroller.isFinished()) {
            scrollTo(0, current == CurrentTargetIndex.DOWNSTAIRS ? height : 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getChildCount() < 2) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                if (!scroller.isFinished()) scroller.abortAnimation();
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) return false;
                if (current == CurrentTargetIndex.UPSTAIRS) {
                    return dy < 0 && !canScroll(getChildAt(0), 1);
                }
                return dy > 0 && !canScroll(getChildAt(1), -1);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getChildCount() < 2) return false;
        int height = getHeight();
        int base = current == CurrentTargetIndex.DOWNSTAIRS ? height : 0;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int y = (int) (base - (ev.getY() - downY));
                scrollTo(0, Math.max(0, Math.min(height, y)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean far = Math.abs(getScrollY() - base) > height * SWITCH_RATIO;
                CurrentTargetIndex other = current == CurrentTargetIndex.UPSTAIRS ? CurrentTargetIndex.DOWNSTAIRS : CurrentTargetIndex.UPSTAIRS;
                moveTo(far ? other : current, true);
                return true;
            default:
                return true;
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidate();
        }
    }

    private void moveTo(CurrentTargetIndex target, boolean smooth) {
        int destY = target == CurrentTargetIndex.DOWNSTAIRS ? getHeight() : 0;
        if (!scroller.isFinished()) scroller.abortAnimation();
        if (smooth) {
            scroller.startScroll(0, getScrollY(), 0, destY - getScrollY(), DURATION);
            postInvalidate();
        } else {
            scrollTo(0, destY);
        }
        boolean changed = target != current;
        current = target;
        if (changed && listener != null) {
            listener.onStatueChanged(target);
        }
    }

    /** 当前页能否按 direction（1 向下、-1 向上）继续滚动；ViewPager 只看当前页 */
    private static boolean canScroll(View view, int direction) {
        if (view == null || view.getVisibility() != VISIBLE) return false;
        if (view.canScrollVertically(direction)) return true;
        if (view instanceof ViewPager) {
            PagerAdapter adapter = ((ViewPager) view).getAdapter();
            if (adapter instanceof DragDetailFragmentPagerAdapter) {
                Fragment fragment = ((DragDetailFragmentPagerAdapter) adapter).getCurrentFragment();
                return fragment != null && canScroll(fragment.getView(), direction);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) return true;
            }
        }
        return false;
    }
}
