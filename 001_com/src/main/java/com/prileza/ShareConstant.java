/*
 * Holds the WeChat app id and mini-program user name used for sharing.
 */
package com.prileza;

/**
 * 常量
 */
public class ShareConstant {
    /**
     * wx appid
     */
    public static final String WECHAT_APPID = "YOUR_WECHAT_APP_ID";
    public static String WX_PROGRAM_USERNAME = "YOUR_MINI_PROGRAM_USERNAME";
}
