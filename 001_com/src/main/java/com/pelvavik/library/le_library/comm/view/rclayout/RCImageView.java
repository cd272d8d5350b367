package com.pelvavik.library.le_library.comm.view.rclayout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView clipped to rounded corners (setRadius, px); 0 draws it square-cornered.
 */
public class RCImageView extends AppCompatImageView {

    private final RoundClip clip = new RoundClip();
    private int radius;

    public RCImageView(Context context) {
        super(context);
    }

    public RCImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RCImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.save();
        clip.clip(canvas, getWidth(), getHeight(), radius, radius, radius, radius);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
