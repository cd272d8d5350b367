package com.pelvavik.library.le_library.comm.utils;

import android.text.StaticLayout;
import android.widget.TextView;

/**
 * TextView 的文字在给定宽度下占几行
 */
public class TextViewLinesUtil {
    public static int getTextViewLines(TextView textView, int width) {
        int available = width - textView.getCompoundPaddingLeft() - textView.getCompoundPaddingRight();
        if (available <= 0) return 0;
        CharSequence text = textView.getText();
        return StaticLayout.Builder.obtain(text, 0, text.length(), textView.getPaint(), available)
                .setLineSpacing(textView.getLineSpacingExtra(), textView.getLineSpacingMultiplier())
                .build().getLineCount();
    }
}
