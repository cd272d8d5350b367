package com.brarenor.util;

import java.io.IOException;

/**
 * Base64 解码（支付参数 tn）；不是合法的 Base64 时抛出 IOException
 */
public class Base64 {
    public static byte[] decode(String data) throws IOException {
        if (data == null) throw new IOException("no data");
        try {
            return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
