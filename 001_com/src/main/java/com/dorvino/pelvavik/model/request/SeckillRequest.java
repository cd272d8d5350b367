/*
 * Queries seckill listings with paging from BasePagingRequest. scheduleid and category_code may be
 * left unset to get the current session, and test_ab picks a variant.
 */
package com.dorvino.pelvavik.model.request;

import com.pelvavik.library.le_library.model.request.BasePagingRequest;

import java.util.List;

public class SeckillRequest extends BasePagingRequest {

    public String scheduleid; //秒杀Id  不传，返回当前秒杀，当前时间在range内且状态为未结束的第一场秒杀
    public String category_code; //分类编码，不传时返回当前时间秒杀下的正在秒杀的sku列表
    public List<String> skus;
    /***秒杀时间*/
    public String seckill_time;

    /***测试A/B（”A”、”B”、”C”、”D”）不传默认走A方案*/
    public String test_ab;
}
