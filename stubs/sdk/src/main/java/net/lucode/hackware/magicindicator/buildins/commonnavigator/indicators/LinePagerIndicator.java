// Stand-in for MagicIndicator 1.5-1.7 (net.lucode.hackware.magicindicator): a line under the selected title (placed by CommonNavigator over its title row, which is the first
// child of the indicator's parent); mode 0 spans the whole title, mode 1 only its text, and it follows the scroll.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class LinePagerIndicator extends View implements IPagerIndicator {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mMode;
    private float mLineHeight;
    private int mPosition;
    private float mOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = UIUtil.dip2px(context, 3);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public int getMode() {
        return mMode;
    }

    public void setMode(int mode) {
        mMode = mode;
        invalidate();
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
        invalidate();
    }

    /** The first colour is used. */
    public void setColors(Integer... colors) {
        if (colors.length > 0 && colors[0] != null) mPaint.setColor(colors[0]);
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mPosition = position;
        mOffset = 0f;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private float[] span(ViewGroup titles, int index) {
        View title = titles.getChildAt(index);
        float left = title.getLeft(), right = title.getRight();
        if (mMode == 1 && title instanceof TextView) {
            TextView text = (TextView) title;
            float w = text.getPaint().measureText(String.valueOf(text.getText()));
            float center = (left + right) / 2f;
            left = center - w / 2f;
            right = center + w / 2f;
        }
        return new float[]{left, right};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!(getParent() instanceof ViewGroup) || !(((ViewGroup) getParent()).getChildAt(0) instanceof ViewGroup)) return;
        ViewGroup titles = (ViewGroup) ((ViewGroup) getParent()).getChildAt(0);
        int count = titles.getChildCount();
        if (mPosition < 0 || mPosition >= count) return;
        float[] from = span(titles, mPosition);
        float[] to = mPosition + 1 < count ? span(titles, mPosition + 1) : from;
        float left = from[0] + (to[0] - from[0]) * mOffset;
        float right = from[1] + (to[1] - from[1]) * mOffset;
        canvas.drawRect(left, getHeight() - mLineHeight, right, getHeight(), mPaint);
    }
}
