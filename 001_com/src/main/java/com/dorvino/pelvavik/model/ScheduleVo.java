/*
 * Pairs a schedule name with its list of ProductSecKillVo products.
 */
package com.dorvino.pelvavik.model;

import com.pelvavik.library.le_library.model.ProductSecKillVo;

import java.util.List;

public class ScheduleVo {
    public String name;
    public List<ProductSecKillVo> product_list;
}
