package com.dorvino.pelvavik.model;

/**
 * @description 附近门店活动列表的model
 */

public class NearStoreActivityVo {

    /**
     * Fields are strings, including the count in apply_number.
     */
    public String activity_image;//	活动图片链接
    public String activity_name;//活动名称
    public String activity_time;//活动时间
    public String activity_url;//活动URL
    public String apply_number;//活动报名人数
    public boolean has_gift;//是否有赠品
}
