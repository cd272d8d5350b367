package com.quanotor.author;

/**
 * 京东支付授权模块的开关
 */
public class Constants {
    /** 打印请求与响应 */
    public static final boolean ISDEBUG = false;
}
