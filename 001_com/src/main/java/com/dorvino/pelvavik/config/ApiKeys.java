package com.dorvino.pelvavik.config;

/**
 * 分享 SDK 的 key（占位值，真实 key 不在源码中）。
 */
public class ApiKeys {
    public static final String QQAPPID = "QQ_APP_ID";
    public static final String QQAPPKEY = "QQ_APP_KEY";
    public static final String UMKEY = "UMENG_APP_KEY";
}
