/*
 * Serializable holder for one coupon's data, filled field by field with no logic of its own; codes
 * such as type, coupon_type and can_receive are plain ints, and all times are kept as strings.
 */
package com.dorvino.pelvavik.model;

import java.io.Serializable;

public class CouponsDetail implements Serializable {
    public int id;               //编号
    public String coupon_id;     //赠券编号
    public String number_code;   //赠券编码
    public String title;         //名称
    public String info;          //描述
    public String amount;        //满足金额
    public int type;             //金额、折扣
    public int coupon_type;      //0代金券  1兑换券
    public String value;         //金额、折扣
    public String limited_amount; //可抵用金额上限
    public String condition;     //条件格式化
    public String start_time;
    public String end_time;

    public int can_receive;           //是否可以领取。   ( 0可以领取，1已领，2其他) 
    public String start_date_time;
    public String end_date_time;
    public int promotion_id;

}
