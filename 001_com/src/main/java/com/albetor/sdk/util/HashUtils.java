/*
 * Encoding helpers. Text is turned into UTF-8 bytes and passed through Signer.codec, byte arrays
 * are hashed and hex-encoded through Signer.codec, and toHex and crc32Hex render bytes or a
 * checksum as lowercase hex. Null input to encodeString or encodeBytes returns null.
 */
package com.albetor.sdk.util;

import com.albetor.sdk.core.Signer;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.CRC32;

public final class HashUtils {
    private HashUtils() {
    }

    public static String encodeString(String string) {
        if (string == null)
            return string;
        String result = null;
        try {
            result = Signer.codec.encodeBytes(string.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            result = null;
        }
        return result;
    }

    public static String toHex(byte[] data) {
        final char[] DIGITS_LOWER = {'0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        final int l = data.length;
        // The output is exactly twice the input length.
        final char[] out = new char[l << 1];
        // two characters from one byte
        for (int i = 0, j = 0; i < l; i++) {
            // Masking with 0xF0 before the unsigned shift drops sign extension: byte 0xA5 (-91)
            // gives 10 and then 5, so the output is "a5".
            out[j++] = DIGITS_LOWER[(0xF0 & data[i]) >>> 4];
            out[j++] = DIGITS_LOWER[0x0F & data[i]];
        }
        return new String(out);
    }

    public static String encodeBytes(byte[] data) {
        if (data == null) {
            return null;
        }
        byte[] hash = Signer.codec.digest(data);
        if (hash == null) {
            return null;
        }
        return Signer.codec.toHex(hash);
    }

    private static byte[] digest(byte[] data) {
        byte[] result = null;
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("");
            messageDigest.update(data);
            result = messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
        }
        return result;
    }

    public static String crc32Hex(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        // toHexString drops leading zeros, so the result runs from one to eight characters; a
        // checksum of 0x0000ABCD gives "abcd".
        return Long.toHexString(crc.getValue());
    }
}
