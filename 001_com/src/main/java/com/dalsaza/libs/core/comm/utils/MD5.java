package com.dalsaza.libs.core.comm.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * MD5 digest as a hex string.
 */
public class MD5 {

    /** Upper-case hex MD5 of the UTF-8 bytes of origin. */
    public static String MD5Encode(String origin) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((origin == null ? "" : origin).getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) sb.append(String.format("%02X", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
