package com.pelvavik.library.le_library.comm.view.rclayout;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * Clips a canvas to a rectangle with its own radius on each corner; with all radii 0 it clips
 * nothing.
 */
public final class RoundClip {

    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final float[] radii = new float[8];

    /**
     * Radii in px, clockwise from the top left.
     */
    public void clip(Canvas canvas, int width, int height, float leftTop, float rightTop, float rightBottom, float leftBottom) {
        if (leftTop <= 0 && rightTop <= 0 && rightBottom <= 0 && leftBottom <= 0) {
            return;
        }
        radii[0] = radii[1] = leftTop;
        radii[2] = radii[3] = rightTop;
        radii[4] = radii[5] = rightBottom;
        radii[6] = radii[7] = leftBottom;
        rect.set(0, 0, width, height);
        path.reset();
        path.addRoundRect(rect, radii, Path.Direction.CW);
        canvas.clipPath(path);
    }
}
