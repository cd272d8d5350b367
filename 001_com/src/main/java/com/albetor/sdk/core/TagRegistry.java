/*
 * Keeps two process-wide registries in static fields: a concurrent map from integer id to name,
 * and a list of blocked ids that is only touched while holding the list's own lock.
 */
package com.albetor.sdk.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TagRegistry {
    private static final Map<Integer, String> names = new ConcurrentHashMap<>();
    private static final List<Integer> blockedIds = new ArrayList<>();

    private static void clearNames() {
        names.clear();
    }

    public static void addBlockedId(int i) {
        synchronized (blockedIds) {
            blockedIds.add(Integer.valueOf(i));
        }
    }

    private static void putName(String str, int i) {
        names.put(Integer.valueOf(i), str);
    }

    public static void putLabel(String str, int i, int i2) {
        // The entry is keyed by the second integer, and the first integer is appended to the text:
        // putLabel("home", 3, 7) stores "home:3" under 7.
        names.put(Integer.valueOf(i2), str + ":" + i);
    }

    public static void removeBlockedId(int i) {
        synchronized (blockedIds) {
            if (blockedIds.contains(Integer.valueOf(i))) {
                // Integer.valueOf selects remove(Object), not removal by index. It removes one
                // occurrence only, so an id added twice stays blocked after a single removal.
                blockedIds.remove(Integer.valueOf(i));
            }
        }
    }

    public static boolean isBlocked(int i) {
        boolean contains;
        synchronized (blockedIds) {
            contains = blockedIds.contains(Integer.valueOf(i));
        }
        return contains;
    }

    public static void removeName(int i) {
        if (names.containsKey(Integer.valueOf(i))) {
            names.remove(Integer.valueOf(i));
        }
    }

    public static String getName(int i) {
        String str = names.get(Integer.valueOf(i));
        // Unknown ids give "" rather than null.
        return str == null ? "" : str;
    }
}
