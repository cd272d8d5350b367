package com.pelvavik.library.le_library.comm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.pelvavik.library.le_library.comm.view.rclayout.RoundClip;

/**
 * An ImageView with its own radius (px) on each corner; callers set the fields before it draws.
 */
public class RoundAngleImageView extends AppCompatImageView {

    public int leftTopRadius;
    public int rightTopRadius;
    public int leftBottomRadius;
    public int rightBottomRadius;

    private final RoundClip clip = new RoundClip();

    public RoundAngleImageView(Context context) {
        super(context);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.save();
        clip.clip(canvas, getWidth(), getHeight(), leftTopRadius, rightTopRadius, rightBottomRadius, leftBottomRadius);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
