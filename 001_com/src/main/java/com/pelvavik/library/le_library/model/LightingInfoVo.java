package com.pelvavik.library.le_library.model;

/**
 * Status of the store "lighting" check-in, tied to one shop.
 */
public class LightingInfoVo {
    public int lightning_status;//1:无来登陆 2：已经来登陆 3：已经到达门店，点亮成功 4：未能成功扫描二维码
    public String shop_id;
    public String describe;
}
