package com.dalsaza.libs.core.comm.utils;

/**
 * File names of download urls.
 */
public class FileUtil {

    /** The last path segment of url, without query or fragment ("" for null). */
    public static String getFileNameByUrl(String url) {
        if (url == null) return "";
        String u = url;
        int cut = u.indexOf('?');
        if (cut >= 0) u = u.substring(0, cut);
        cut = u.indexOf('#');
        if (cut >= 0) u = u.substring(0, cut);
        return u.substring(u.lastIndexOf('/') + 1);
    }
}
