/*
 * A timed sale's title, prices, status code and start and end times.
 */
package com.pelvavik.library.le_library.model;

public class ProductSkillVo {
    public String title;
    public String skill_price;
    public String list_price;
    public int skill_status;//	秒杀状态，0：未开始，1：已结束，2：抢购中
    public String start_time;//秒杀开始时间
    public String end_time;//秒杀结束时间
}
