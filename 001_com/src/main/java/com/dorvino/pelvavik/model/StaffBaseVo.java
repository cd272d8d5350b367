package com.dorvino.pelvavik.model;

/**
 * Base staff fields. store_lag holds the latitude and store_lan the longitude.
 */
public class StaffBaseVo {
    public String staff_id; // 客服id
    public String im_id;// 客服IM ID
    public String nick_name; // 客服名称
    public String staff_icon;// 客服头像
    public String staff_store; //客服所在门店
    public String work_age;// 从业年限
    public String staff_summary;// 个人简介
    public String qr_url;// 小程序url;
    public String store_lag; // 门店纬度
    public String store_lan;// 门店经度

}
