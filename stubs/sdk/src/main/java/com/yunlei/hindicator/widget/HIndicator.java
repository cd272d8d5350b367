// Stand-in for HIndicator (com.yunlei.hindicator.widget): a small horizontal track whose thumb shows how far a bound
// RecyclerView (androidx or support) is scrolled sideways.
package com.yunlei.hindicator.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class HIndicator extends View {
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG), thumb = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float ratio = 1f, progress;

    public HIndicator(Context context) {
        this(context, null);
    }

    public HIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        track.setColor(0xffe5e5e5);
        thumb.setColor(0xffff5000);
    }

    /** Follows a horizontal androidx or support RecyclerView. */
    public void bindRecyclerView(ViewGroup recyclerView) {
        if (recyclerView instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) recyclerView;
            rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView v, int dx, int dy) {
                    update(v.computeHorizontalScrollOffset(), v.computeHorizontalScrollRange(), v.computeHorizontalScrollExtent());
                }
            });
            update(rv.computeHorizontalScrollOffset(), rv.computeHorizontalScrollRange(), rv.computeHorizontalScrollExtent());
        } else if (recyclerView instanceof android.support.v7.widget.RecyclerView) {
            android.support.v7.widget.RecyclerView rv = (android.support.v7.widget.RecyclerView) recyclerView;
            rv.addOnScrollListener(new android.support.v7.widget.RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(android.support.v7.widget.RecyclerView v, int dx, int dy) {
                    update(v.computeHorizontalScrollOffset(), v.computeHorizontalScrollRange(), v.computeHorizontalScrollExtent());
                }
            });
            update(rv.computeHorizontalScrollOffset(), rv.computeHorizontalScrollRange(), rv.computeHorizontalScrollExtent());
        }
    }

    private void update(int offset, int range, int extent) {
        ratio = range <= 0 ? 1f : Math.min(1f, (float) extent / range);
        progress = range - extent <= 0 ? 0f : (float) offset / (range - extent);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = h / 2f;
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, track);
        float thumbWidth = Math.max(h, w * ratio);
        float left = (w - thumbWidth) * progress;
        rect.set(left, 0, left + thumbWidth, h);
        canvas.drawRoundRect(rect, r, r, thumb);
    }
}
