package com.dalsaza.libs.core.comm.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Safe list access and map iteration.
 */
public class ArrayUtil {

    public interface MapHandler<K, V> {
        void onNext(K key, V value);
    }

    /** True when position is a valid index of list. */
    public static boolean checkSafe(List<?> list, int position) {
        return list != null && position >= 0 && position < list.size();
    }

    public static <K, V> void arrayMap(Map<K, V> map, MapHandler<K, V> handler) {
        if (map == null || handler == null) return;
        for (Map.Entry<K, V> e : map.entrySet()) handler.onNext(e.getKey(), e.getValue());
    }

    public static <T> List<T> asList(T[] array) {
        return array == null ? new ArrayList<T>() : new ArrayList<T>(Arrays.asList(array));
    }

    public static int size(Collection<?> c) {
        return c == null ? 0 : c.size();
    }
}
