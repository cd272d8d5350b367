/*
 * Turns color strings into color ints, falling back to white when a string fails a rough format
 * check or cannot be parsed.
 */
package com.dorvino.pelvavik.comm.utils;

import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.text.TextUtils;

/**
 * @description 颜色工具类
 */
public class ColorUtils {

    /**
     * Accepts any non-empty 7-character string containing '#' anywhere, e.g. "#FF8800"; whether
     * the rest are hex digits is left to parsing.
     */
    public static boolean checkColor(String color) {
        return !TextUtils.isEmpty(color) && (color.contains("#")) && (color.length() == 7);
    }

    @ColorInt
    public static int parseCheckColor(String color){
        if(checkColor(color)) {
            return parseColor(color);
        }
        return Color.WHITE;
    }

    @ColorInt
    public static int parseColor(String color){
        int colorInt = Color.WHITE;
        try {
            colorInt = Color.parseColor(color);
        }catch (Exception e){}
        return colorInt;
    }

}
