package com.dalsaza.libs.core.comm.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Query parameters of urls: read, add/replace, remove.
 */
public class UrlUtil {
    private static final Pattern URL_PATTERN = Pattern.compile("(https?://|www\\.)[^\\s\"'<>]+", Pattern.CASE_INSENSITIVE);

    public static boolean isUrl(String url) {
        if (url == null) return false;
        String u = url.trim().toLowerCase();
        return u.startsWith("http://") || u.startsWith("https://");
    }

    /** The url trimmed, with "http://" added to a bare "www." address. */
    public static String url(String url) {
        if (url == null) return "";
        String u = url.trim();
        if (u.toLowerCase().startsWith("www.")) u = "http://" + u;
        return u;
    }

    /** The first web address inside text, or null. */
    public static String getUrl(String text) {
        if (text == null) return null;
        Matcher m = URL_PATTERN.matcher(text);
        return m.find() ? url(m.group()) : null;
    }

    /** The decoded query parameters of url (empty when it has none). */
    public static HashMap<String, String> getUrlQuery(String url) {
        HashMap<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(url)) return map;
        int q = url.indexOf('?');
        if (q < 0) return map;
        String query = url.substring(q + 1);
        int hash = query.indexOf('#');
        if (hash >= 0) query = query.substring(0, hash);
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(Uri.decode(key), Uri.decode(value));
        }
        return map;
    }

    /** url with key=value set (replacing an existing value of key); value is encoded. */
    public static String appendParams(String url, String key, String value) {
        if (url == null) return null;
        String base = removeParams(url, key);
        String fragment = "";
        int hash = base.indexOf('#');
        if (hash >= 0) {
            fragment = base.substring(hash);
            base = base.substring(0, hash);
        }
        String sep = base.contains("?") ? (base.endsWith("?") || base.endsWith("&") ? "" : "&") : "?";
        return base + sep + key + "=" + Uri.encode(value == null ? "" : value) + fragment;
    }

    /** url without any key=... parameter. */
    public static String removeParams(String url, String key) {
        if (url == null) return null;
        int q = url.indexOf('?');
        if (q < 0 || TextUtils.isEmpty(key)) return url;
        String fragment = "";
        String query = url.substring(q + 1);
        int hash = query.indexOf('#');
        if (hash >= 0) {
            fragment = query.substring(hash);
            query = query.substring(0, hash);
        }
        StringBuilder kept = new StringBuilder();
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            if (key.equals(Uri.decode(k))) continue;
            if (kept.length() > 0) kept.append('&');
            kept.append(pair);
        }
        String base = url.substring(0, q);
        return (kept.length() == 0 ? base : base + "?" + kept) + fragment;
    }
}
