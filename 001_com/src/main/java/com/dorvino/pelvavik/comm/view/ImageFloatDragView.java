package com.dorvino.pelvavik.comm.view;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * 悬浮拖动按钮：把 view 放在容器右下角，可在容器内拖动，松手后贴到最近的左右边；没有拖动时算点击。
 */
public class ImageFloatDragView implements View.OnTouchListener {

    private final int touchSlop;
    private final int margin;
    private View.OnClickListener clickListener;
    private float downRawX;
    private float downRawY;
    private float startTranslationX;
    private float startTranslationY;
    private boolean dragging;

    public ImageFloatDragView(Activity activity) {
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        margin = (int) (15 * activity.getResources().getDisplayMetrics().density);
    }

    public View addFloatDragView(Activity activity, RelativeLayout container, View view, View.OnClickListener listener) {
        clickListener = listener;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.setMargins(0, 0, 0, margin * 8);
        container.addView(view, params);
        view.setOnTouchListener(this);
        return view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        View parent = (View) v.getParent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startTranslationX = v.getTranslationX();
                startTranslationY = v.getTranslationY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                if (!dragging && Math.hypot(dx, dy) > touchSlop) dragging = true;
                if (dragging && parent != null) {
                    v.setTranslationX(clamp(startTranslationX + dx, -v.getLeft(), parent.getWidth() - v.getRight()));
                    v.setTranslationY(clamp(startTranslationY + dy, -v.getTop(), parent.getHeight() - v.getBottom()));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    if (clickListener != null) clickListener.onClick(v);
                } else if (parent != null) {
                    boolean toLeft = v.getLeft() + v.getTranslationX() + v.getWidth() / 2f < parent.getWidth() / 2f;
                    v.animate().translationX(toLeft ? -v.getLeft() : parent.getWidth() - v.getRight()).setDuration(200).start();
                }
                return true;
            default:
                return true;
        }
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
