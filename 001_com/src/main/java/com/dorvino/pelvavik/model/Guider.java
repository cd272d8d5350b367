package com.dorvino.pelvavik.model;

/**
 * @description 导购信息*/
public class Guider {
    /**
     * Shopping guide profile. Every id and coordinate here is a string.
     */
    public String staff_id;//导购id
    public String staff_icon;//导购头像
    public String staff_store;//店铺id
    public String store_lag;//商户经度
    public String store_lan;//商户纬度
    public String nick_name;//昵称


    public String im_id;     //导购IMID

    public String staff_summary;//导购摘要
    public String work_age;//导购工龄
    public int is_follow;//是否已关注

    public String qr_url;//导购二维码
}
