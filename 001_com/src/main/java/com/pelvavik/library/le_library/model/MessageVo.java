/*
 * Holds one user message as Gson parses it, with integer type codes for text, logistics and
 * sign-in messages and string categories for primary, coupon, point and balance notices.
 */
package com.pelvavik.library.le_library.model;

import com.google.gson.annotations.SerializedName;

public class MessageVo {
    public static int MESSAGE_TYPE_TXT = 1;//文本消息
    public static int MESSAGE_TYPE_LOGISTICS = 2;//物流消息
    public static int MESSAGE_TYPE_SIGN = 3;//签到消息

    public static String MESSAGE_TYPE_PRIMARY = "primary";
    public static String MESSAGE_TYPE_COUPON = "coupon";
    public static String MESSAGE_TYPE_POINT = "point";
    public static String MESSAGE_TYPE_BALANCE = "balance";

    public String _id;
    public String content;
    public String title;
    public String notice_type;
    public String msg_type;
    public String image;

    /**
     * Gson fills this from either the action_char or the android_url JSON key and writes it back
     * as action_char. The same pattern applies to the two annotated fields below.
     */
    @SerializedName(value = "action_char", alternate = "android_url")
    public String action_char;
    @SerializedName(value = "send_time", alternate = "create_time")
    public String send_time;

    public Integer type;

    //物流消息独有的 bigger ,others are the same
    @SerializedName(value = "img_url", alternate = "big_image")
    public String img_url;

    public ExpressVo express_info;//物流消息时有值
}
