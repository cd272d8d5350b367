// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): pull-to-refresh around one content view -
// dragging down at the top pulls the content and a header ("下拉刷新"/"释放刷新"/"正在刷新"); releasing past the
// header height (or autoRefresh) starts a refresh and tells the OnRefreshListener; finishRefresh springs back.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout {
    private final TextView header;
    private final int headerHeight, touchSlop;
    private OnRefreshListener listener;
    private boolean refreshing, dragging;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setTextColor(0xff999999);
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) if (getChildAt(i) != header) return getChildAt(i);
        return null;
    }

    private void offset(float y) {
        View content = content();
        if (content != null) content.setTranslationY(y);
        header.setTranslationY(y - headerHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        header.setTranslationY((content() == null ? 0 : content().getTranslationY()) - headerHeight);
    }

    public void autoRefresh() {
        if (refreshing) return;
        refreshing = true;
        header.setText("正在刷新...");
        offset(headerHeight);
        if (listener != null) listener.onRefresh(this);
    }

    public void finishRefresh() {
        refreshing = false;
        View content = content();
        if (content != null) content.animate().translationY(0).setDuration(200).start();
        header.animate().translationY(-headerHeight).setDuration(200).start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!refreshing && content != null && ev.getY() - downY > touchSlop && !content.canScrollVertically(-1)) {
                    dragging = true;
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                float pulled = Math.max(0, (ev.getY() - downY) / 2);
                header.setText(pulled >= headerHeight ? "释放刷新" : "下拉刷新");
                offset(pulled);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if ((ev.getY() - downY) / 2 >= headerHeight) autoRefresh();
                else finishRefresh();
                return true;
        }
        return true;
    }
}
