/*
 * Describes one user center box; type_id can hold one of the four TYPE_ string codes.
 */
package com.dorvino.pelvavik.model;

import androidx.annotation.DrawableRes;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心 box
 */
public class UserCenterBoxVo {
    public static final String TYPE_BOX = "1001";
    public static final String TYPE_RECOMMEND = "1002";
    public static final String TYPE_SIGN = "1003";
    public static final String TYPE_HOMEPAGE_BOTTOM = "1004";
    public String type_id;
    public String title;
    public String bgimg;
    public String link;
    /**
     * Starts as an empty ArrayList instead of null.
     */
    public List<String> url = new ArrayList<>();
    public int native_message_count;//未读消息 数目
    public boolean debugEnter ; //调试模式 的入口 控制

    @DrawableRes
    public int native_icon_resid;
}
