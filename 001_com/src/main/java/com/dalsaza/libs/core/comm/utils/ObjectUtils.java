package com.dalsaza.libs.core.comm.utils;

import android.text.TextUtils;

import java.util.Collection;
import java.util.Map;

/**
 * Null/empty checks: null, an empty string, collection, map or array count as "null".
 */
public class ObjectUtils {

    public static boolean isNull(Object o) {
        if (o == null) return true;
        if (o instanceof CharSequence) return TextUtils.isEmpty((CharSequence) o);
        if (o instanceof Collection) return ((Collection<?>) o).isEmpty();
        if (o instanceof Map) return ((Map<?, ?>) o).isEmpty();
        if (o instanceof Object[]) return ((Object[]) o).length == 0;
        return false;
    }

    public static <T> boolean isNotNull(T o) {
        return !isNull(o);
    }

    public static boolean getBoolean(Boolean b) {
        return b != null && b;
    }

    /** The number in s, 0 when s is empty or not a number. */
    public static int getInt(String s) {
        try {
            return TextUtils.isEmpty(s) ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
