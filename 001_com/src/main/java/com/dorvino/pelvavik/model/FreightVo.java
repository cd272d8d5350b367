/*
 * Carrier, money and weight text for one freight group, together with its cart lines.
 */
package com.dorvino.pelvavik.model;

import java.util.List;

/**
 * @description 确认订单对应的物流
 */

public class FreightVo {
    public String carrier;
    public String money;
    public String weight_info;
    public List<CartInfoVo> skulist;
}
