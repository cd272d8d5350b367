package com.dalsaza.libs.core.comm.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Base64 of request JSON placed into urls.
 */
public class Base64Util {

    /** URL-safe Base64 (no padding, no wrapping) of the UTF-8 bytes of text. */
    public static String nativeEnCode(String text) {
        if (text == null) return "";
        return Base64.encodeToString(text.getBytes(Charset.forName("UTF-8")), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
