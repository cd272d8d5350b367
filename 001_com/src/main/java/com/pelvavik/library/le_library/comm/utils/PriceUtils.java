package com.pelvavik.library.le_library.comm.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 价格显示：金额字符串转 "￥12.50"，以及符号、整数、小数分别设字号的 Span
 */
public class PriceUtils {

    public static final String SYMBOL = "￥";
    private static final String DEFAULT_PATTERN = "##0.00";

    /** "12.5" -> "￥12.50"；空或无法解析时按 0 显示 */
    public static String getPrice(String price) {
        return getPrice(price, DEFAULT_PATTERN);
    }

    /** 按 pattern 格式化，如 "##0" 得到 "￥12" */
    public static String getPrice(String price, String pattern) {
        BigDecimal value;
        try {
            value = TextUtils.isEmpty(price) ? BigDecimal.ZERO : new BigDecimal(price.trim());
        } catch (NumberFormatException e) {
            value = BigDecimal.ZERO;
        }
        return SYMBOL + new DecimalFormat(pattern).format(value);
    }

    /** 默认字号：符号 12dp，整数 16dp，小数 12dp */
    public static CharSequence trans2Span(CharSequence price) {
        return trans2Span(price, 12, 16, 12);
    }

    /**
     * "￥12.50"：符号 symbolSize，整数部分 integerSize，小数点及以后 decimalSize（单位 dp）
     */
    public static CharSequence trans2Span(CharSequence price, int symbolSize, int integerSize, int decimalSize) {
        if (TextUtils.isEmpty(price)) return "";
        String text = price.toString();
        SpannableString span = new SpannableString(text);
        int start = text.startsWith(SYMBOL) ? SYMBOL.length() : 0;
        int dot = text.indexOf('.');
        if (dot < 0) dot = text.length();
        if (start > 0) {
            span.setSpan(new AbsoluteSizeSpan(symbolSize, true), 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (dot > start) {
            span.setSpan(new AbsoluteSizeSpan(integerSize, true), start, dot, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (dot < text.length()) {
            span.setSpan(new AbsoluteSizeSpan(decimalSize, true), dot, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /** 购物车价格样式：符号与小数 12dp，整数 16dp */
    public static CharSequence shoppingCartSizeSpan(String price) {
        return trans2Span(price, 12, 16, 12);
    }
}
