package com.pelvavik.library.le_library.config;

/**
 * 全局常量<br/>
 * The URL bases and keys are plain static fields: LeAppBuildController assigns them per build
 * mode, and the start command and the tests point them at the local stand-in servers. Until then
 * they name 127.0.0.1, so no outside host is ever contacted.
 */
public class LeConstant {

    /** 接口地址 */
    public static class API {
        /** B2C gateway */
        public static String URL_BASE = "http://127.0.0.1/app-gateway/";
        /** O2O gateway */
        public static String URL_BASE_O2O = "http://127.0.0.1/o2o-app-gateway/";
    }

    public static class UrlConstant {
        /** PHP 接口 */
        public static String PHP_URL_BASE = "http://127.0.0.1/";
        /** 旧用户接口，没有构建模式给它赋值，与 PHP 接口同址 */
        public static String USER_URL_BASE = "http://127.0.0.1/";
    }

    /** 响应码：服务器的 header.res_code，或请求未到达服务器时 LeHttpHelper 给出的码 */
    public static class CODE {
        public static final int CODE_OK = 0;
        /** 没有网络 */
        public static final int CODE_NO_NET = -1;
        /** 服务器无响应（连接失败、超时） */
        public static final int CODE_SERVER_NO_RESPONSE = -2;
        /** 响应无法解析 */
        public static final int CODE_DATA_ERROR = -3;
    }

    public static class KEYS {
        /** 环信 appkey */
        public static String HX_APP_KEY = "";
        public static int PUSH_KEY = 1;
    }

    public static class BuildType {
        /** 构建模式，见 LeAppBuildController */
        public static String buildMode = "";
        /** 微信小程序类型：0 正式，1 测试 */
        public static int wx_program_type = 0;
    }
}
