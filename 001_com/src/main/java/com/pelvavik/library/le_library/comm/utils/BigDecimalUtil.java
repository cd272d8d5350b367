package com.pelvavik.library.le_library.comm.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额运算（字符串按十进制精确计算，空或非法按 0）
 */
public class BigDecimalUtil {

    private static BigDecimal of(String value) {
        try {
            return TextUtils.isEmpty(value) ? BigDecimal.ZERO : new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    public static BigDecimal mul(String a, String b) {
        return of(a).multiply(of(b));
    }

    /** 乘积保留 scale 位小数（四舍五入） */
    public static String mul(String a, String b, int scale) {
        return of(a).multiply(of(b)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    public static String add(String a, String b, int scale) {
        return of(a).add(of(b)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    public static double sub(double a, double b) {
        return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).doubleValue();
    }
}
