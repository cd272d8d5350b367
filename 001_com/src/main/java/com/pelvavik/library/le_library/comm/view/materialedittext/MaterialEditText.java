package com.pelvavik.library.le_library.comm.view.materialedittext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.dalsaza.libs.core.comm.utils.ViewUtil;

import library.liuyh.com.lelibrary.R;

/**
 * An input field drawn as a single underline instead of a box: grey, thicker and in the accent
 * colour while focused.
 */
public class MaterialEditText extends AppCompatEditText {

    private final Paint linePaint = new Paint();
    private final int accentColor;

    public MaterialEditText(Context context) {
        this(context, null);
    }

    public MaterialEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public MaterialEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        accentColor = getResources().getColor(R.color.le_color_text_accent);
        setBackground(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean focused = hasFocus();
        int stroke = ViewUtil.dip2px(getContext(), focused ? 2 : 1);
        linePaint.setColor(focused ? accentColor : (Colors.isLight(getCurrentTextColor()) ? Color.GRAY : Color.LTGRAY));
        int bottom = getScrollY() + getHeight();
        canvas.drawRect(getScrollX(), bottom - stroke, getScrollX() + getWidth(), bottom, linePaint);
    }
}
