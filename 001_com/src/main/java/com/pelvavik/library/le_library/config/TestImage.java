package com.pelvavik.library.le_library.config;

/**
 * 测试数据用的图片地址（本机地址，不访问外部）
 */
public class TestImage {
    public static final String[] mUrls = new String[12];

    static {
        for (int i = 0; i < mUrls.length; i++) {
            mUrls[i] = "http://127.0.0.1/images/test_" + i + ".jpg";
        }
    }
}
