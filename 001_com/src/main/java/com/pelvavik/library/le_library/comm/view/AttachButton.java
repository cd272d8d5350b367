package com.pelvavik.library.le_library.comm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A floating button the user can drag around its parent; on release it slides to the nearer
 * side edge. A touch that does not move is a normal click.
 */
public class AttachButton extends FrameLayout {

    private final int touchSlop;
    private float downRawX;
    private float downRawY;
    private float startX;
    private float startY;
    private boolean dragging;
    /** False pins the button: touches are plain clicks, no dragging. */
    public boolean customIsDrag = true;

    public AttachButton(Context context) {
        this(context, null);
    }

    public AttachButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return handle(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        handle(event);
        return dragging || super.onTouchEvent(event);
    }

    /**
     * Follows the finger once it moved past the touch slop; true while dragging.
     */
    private boolean handle(MotionEvent event) {
        if (!customIsDrag) return false;
        View parent = (View) getParent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startX = getTranslationX();
                startY = getTranslationY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                    setPressed(false);
                }
                if (dragging && parent != null) {
                    setTranslationX(clamp(startX + dx, -getLeft(), parent.getWidth() - getRight()));
                    setTranslationY(clamp(startY + dy, -getTop(), parent.getHeight() - getBottom()));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging && parent != null) {
                    float center = getLeft() + getTranslationX() + getWidth() / 2f;
                    float target = center < parent.getWidth() / 2f ? -getLeft() : parent.getWidth() - getRight();
                    animate().translationX(target).setDuration(200).start();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
