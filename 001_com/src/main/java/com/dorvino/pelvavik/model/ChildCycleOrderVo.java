/*
 * Holds a date, a weekday string and an integer order status.
 */
package com.dorvino.pelvavik.model;

/**
 * @description 首页宝宝周期订单
 */

public class ChildCycleOrderVo {
    public String date;
    public String weekday;
    public int orderStatus;//本地自定义，用于记录周期单状态
}
