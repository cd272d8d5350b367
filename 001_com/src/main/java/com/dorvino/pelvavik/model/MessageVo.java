package com.dorvino.pelvavik.model;

public class MessageVo {

    /**
     * Not final, so these type values can be reassigned at runtime; compare msg_type against them.
     */
    public static String MESSAGE_TYPE_PRIMARY="primary";
    public static String MESSAGE_TYPE_COUPON="coupon";
    public static String MESSAGE_TYPE_POINT="point";
    public static String MESSAGE_TYPE_BALANCE="balance";

    public String _id;//消息nid	string
    public String send_time;//消息时间	string
    public String msg_type;//消息类型	string	primary、coupon、point、balance
    public String title;//消息标题	string
    public String content;//消息内容	string
    public String img_url;//缩略图	string
    /**
     * Empty for point and balance messages, so click handling must accept a blank link.
     */
    public String action_char;// 点击跳转链接	string	point、balance类型的为空
}
