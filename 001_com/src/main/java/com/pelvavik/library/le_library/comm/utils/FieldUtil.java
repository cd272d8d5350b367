package com.pelvavik.library.le_library.comm.utils;

import android.text.TextUtils;

/**
 * 字段判空：null、空串、"0" 都视为没有值
 */
public class FieldUtil {
    public static boolean isEmpty(String value) {
        return TextUtils.isEmpty(value) || "0".equals(value.trim()) || "null".equals(value);
    }
}
