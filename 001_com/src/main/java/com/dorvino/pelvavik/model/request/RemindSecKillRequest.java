/*
 * Carries the seckill time, subscription status, SKU, title and end time for a reminder.
 */
package com.dorvino.pelvavik.model.request;

/**
 * 秒杀提醒请求参数
 */
public class RemindSecKillRequest {
    public String seckill_time;
    public int sub_status;
    public String sku;
    public String prod_title;
    public String end_time; //秒杀结束时间
}
