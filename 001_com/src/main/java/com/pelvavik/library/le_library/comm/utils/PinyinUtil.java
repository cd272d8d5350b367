package com.pelvavik.library.le_library.comm.utils;

import android.icu.text.Transliterator;
import android.text.TextUtils;

/**
 * 汉字转拼音（不带声调，如 "上海" -> "shanghai"）
 */
public class PinyinUtil {
    private static Transliterator transliterator;

    public static synchronized String getPinYin(String text) {
        if (TextUtils.isEmpty(text)) return "";
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
        }
        return transliterator.transliterate(text).replace(" ", "");
    }
}
