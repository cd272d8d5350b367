package com.dorvino.pelvavik.model;

/**
 * 跑马灯模块
 */

public class SignBroadCastVo {
    //头像
    public String icon;
    //文字描述
    public String content;


}
