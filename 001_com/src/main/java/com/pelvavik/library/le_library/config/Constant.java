package com.pelvavik.library.le_library.config;

/**
 * 公共常量
 */
public class Constant {

    /** Intent 中的推送消息（PushMessageVo） */
    public static final String BUNDLE_PUSH_KEY = "bundle_push_key";

    /** 年龄段 banner 的统计标记前缀 */
    public static final String AGE_BRACKET = "age_bracket_";

    /** 没有定位与缓存城市时使用的城市 */
    public static class Location {
        public static final int DEFAULT_AREA_ID = 321;
        public static final String DEFAULT_CITY_NAME = "上海";
    }
}
