package com.dorvino.pelvavik.config;

import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.config.UrlProvider;

/**
 * 早期页面用的接口地址与第三方 key（新代码用 LeConstant / UrlProvider）。
 * The addresses are full URLs, built from the LeConstant bases when this class is first used.
 */
public class Constant {

    public static class Interface {
        /** 导购群成员列表（PHP 接口，GuideMemberListRequest → GuideMemberListResponse） */
        public static final String URL_IM_GUIDE_MEMBER_LIST = UrlProvider.getPhpUrl("im/getGroupMemberList");
        /** AR 资源版本（用户接口，ArGetSourceVersionRequest → ArGetSourceVersionResponse） */
        public static final String URL_SYSTEM_AR_SOURCE = LeConstant.UrlConstant.USER_URL_BASE + "system/getArSource/";
        /** 省市区三级地址（BaseRequest → GetLevelAddressResponse，与 SelectAddressDialog 同一接口） */
        public static final String URL_ALL_ADDRESS = LeConstant.API.URL_BASE + "user/getLevelAddress/";
    }

    public static class UrlConstant {
        /** B2C 网关（LeConstant.API.URL_BASE，首次用到时取） */
        public static final String URL_BASE = LeConstant.API.URL_BASE;
    }

    public static class KEYS {
        /** 微信开放平台 app id（与收银台同一个占位值） */
        public static final String WECHAT_APPID = "WX_APP_ID";
    }
}
