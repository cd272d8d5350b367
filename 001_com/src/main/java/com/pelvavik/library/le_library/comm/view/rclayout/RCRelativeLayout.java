package com.pelvavik.library.le_library.comm.view.rclayout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout whose content is clipped to rounded top and/or bottom corners.
 */
public class RCRelativeLayout extends RelativeLayout {

    private final RoundClip clip = new RoundClip();
    private int topRadius;
    private int bottomRadius;

    public RCRelativeLayout(Context context) {
        super(context);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRadius(int radius) {
        topRadius = radius;
        bottomRadius = radius;
        invalidate();
    }

    public int getTopRadius() {
        return topRadius;
    }

    public void setTopRadius(int topRadius) {
        this.topRadius = topRadius;
        invalidate();
    }

    public int getBottomRadius() {
        return bottomRadius;
    }

    public void setBottomRadius(int bottomRadius) {
        this.bottomRadius = bottomRadius;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        int save = canvas.save();
        clip.clip(canvas, getWidth(), getHeight(), topRadius, topRadius, bottomRadius, bottomRadius);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}
