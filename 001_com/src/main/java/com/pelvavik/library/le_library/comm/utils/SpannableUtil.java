/*
 * Wraps text in a SpannableStringBuilder with one span, either a foreground colour or an absolute
 * text size, over the whole text or over a given range. Null or empty input returns an empty
 * string instead of a spanned copy.
 */
package com.pelvavik.library.le_library.comm.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

public class SpannableUtil {
    /**
     * color is a colour resource id resolved through the context resources, not a packed ARGB
     * value.
     */
    public static CharSequence setTextColor(Context context, CharSequence content, int color) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(context.getResources().getColor(color));
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge outside the span.
        builder.setSpan(redSpan, 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
    /**
     * The indexes must satisfy 0 <= start <= end <= length, or setSpan throws; for "Total 99" with
     * 6 and 8, only "99" is coloured.
     */
    public static CharSequence setTextColor(Context context, CharSequence content,int startIndex, int endindex,int color) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(context.getResources().getColor(color));
        builder.setSpan(redSpan, startIndex, endindex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
    /**
     * 给字体设置相应的字体大小
     *
     * @param content     内容
     */
    public static CharSequence setTextFont(CharSequence content, int sizeInSP) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        // The true flag makes the size density-independent, so 14 becomes 28 pixels on a screen of
        // density 2.
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(sizeInSP, true);
        builder.setSpan(span, 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * 设置指定位置的字体大小
     */
    public static CharSequence setTextFont(CharSequence content, int start, int end, int sizeInSP) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(sizeInSP, true);
        builder.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
