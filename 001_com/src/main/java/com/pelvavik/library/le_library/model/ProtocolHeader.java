/*
 * Holds header values for interface calls as public mutable fields, with no logic or serialization
 * code. Numeric fields start at 0 and strings at null until set.
 */
package com.pelvavik.library.le_library.model;

/**
 * 接口头数据
 */
public class ProtocolHeader {
    public String token;
    public int city_id;
    public String imei;
    public String ua;
    public String time_stamp;
    public String sign;
    public String channel;
    public String version;
    public int res_code;
    public String message;
    public String message_id;
    public String transaction_type;
    public String ip;
    public int terminal;
    public String distinct_id;
    public String risk_device_id;
    public String black_box;
    public String build_mode;

    public String network_status;

    public String network_oper;
}
