/*
 * Holds one flash-sale entry: sale and list prices as strings, start and end times, a status code
 * and a title.
 */
package com.dorvino.pelvavik.model;

public class ProductSkillVo {

    /**
     * 秒杀价
     */
    public String skill_price;
    /**
     * 定价
     */
    public String list_price;
    /**
     * 开始时间
     */
    public long start_time;
    /**
     * 结束时间
     */
    public long end_time;
    /**
     * 0:未开始，1:进行中，2:已结束
     */
    public int skill_status;
    /**
     * 秒杀Title
     */
    public String title;

}
