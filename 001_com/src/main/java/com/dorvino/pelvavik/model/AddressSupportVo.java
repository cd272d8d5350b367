/*
 * Shipping options for an address: text descriptions, pickup and delivery support flags, and a
 * list of postage entries.
 */
package com.dorvino.pelvavik.model;

import com.pelvavik.library.le_library.model.FlashPostageVo;

import java.util.List;

/**
 * @description 物流描述以及店铺是否支持自提
 */

public class AddressSupportVo {
    public String freight_desc;
    public String lightning_desc;
    /**
     * Boxed Integer and Boolean fields default to null, so unboxing one that was never set throws
     * NullPointerException.
     */
    public Integer store_self_mention;
    public String store_self_mention_desc;
    public String one_hour_arrive_desc;
    public Boolean support_delivery;
    public List<String> introduction;

    public List<FlashPostageVo> freight_list;//自由解决 快递、闪电配送、次日达
    public Integer flash_support;
    public Integer express_support;
    public Integer one_hour_arrive;
    public Integer lightning_support;

}
