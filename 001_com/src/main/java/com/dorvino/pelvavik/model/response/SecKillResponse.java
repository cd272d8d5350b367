/*
 * Holds description, link and time_stamp strings, a ScheduleVo schedule list and a long
 * count_down_time.
 */
package com.dorvino.pelvavik.model.response;

import com.dorvino.pelvavik.model.ScheduleVo;

import java.util.List;

public class SecKillResponse {
    public String seckill_desc;
    public String link;
    public String time_stamp;
    //毫秒
    public long count_down_time;
    public List<ScheduleVo> schedule_list;
}
