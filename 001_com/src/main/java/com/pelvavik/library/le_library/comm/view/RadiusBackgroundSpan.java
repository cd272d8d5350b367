package com.pelvavik.library.le_library.comm.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Draws its text as a small tag: own text size and colour on a rounded background, centred on the
 * line, with optional space left and right of the tag.
 */
public class RadiusBackgroundSpan extends ReplacementSpan {

    private final int bgColor;
    private final int radius;
    private final int textSize;
    private final int textColor;
    private final int marginLeft;
    private final int marginRight;
    private final RectF rect = new RectF();

    public RadiusBackgroundSpan(int bgColor, int radius, int textSize, int textColor, int marginLeft, int marginRight) {
        this.bgColor = bgColor;
        this.radius = radius;
        this.textSize = textSize;
        this.textColor = textColor;
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
    }

    private Paint tagPaint(Paint paint) {
        Paint p = new Paint(paint);
        p.setTextSize(textSize);
        return p;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return (int) (tagPaint(paint).measureText(text, start, end) + 2 * radius) + marginLeft + marginRight;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint p = tagPaint(paint);
        float width = p.measureText(text, start, end) + 2 * radius;
        Paint.FontMetrics tm = p.getFontMetrics();
        float center = (top + bottom) / 2f;
        float half = (tm.descent - tm.ascent) / 2f;
        rect.set(x + marginLeft, center - half, x + marginLeft + width, center + half);
        p.setColor(bgColor);
        canvas.drawRoundRect(rect, radius, radius, p);
        p.setColor(textColor);
        canvas.drawText(text, start, end, x + marginLeft + radius, center - (tm.ascent + tm.descent) / 2f, p);
    }
}
