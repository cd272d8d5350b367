package com.dorvino.pelvavik.model;

import com.dodola.rocoo.Hack;

/**
 * 协议请求格式：请求头
 */
public class ProtocolHeader {

    public String sign; // 签名
    public String token; // 用户token
    public String transaction_type; // 请求类型/请求名
    public String time_stamp; // 时间戳
    /**
     * An int code rather than a string: 1 Android, 2 iPad, 3 iPhone.
     */
    public int terminal; // 1安卓 2ipad 3iphone
    public String version; // APP版本
    public String message_id; // 消息请求中标识的唯一id
    public String channel; // 渠道码
    public String ua;    // 渠道码补充字段: 用户代理
    public String message; // 返回码信息
    public String network_status; // 网络状态信息
    public String network_oper; // 网络运营商
    /**
     * This is the per-interface result code and is separate from any transport status.
     */
    public int res_code; // 单个接口的返回码
    public String imei; // 用户手机的唯一编号，IMEI IOS的对应IDFv

    public ProtocolHeader() {
        Class<Hack> hackClass = Hack.class;
    }
}
