/*
 * A titled list of prices, each held as a PriceVo.
 */
package com.pelvavik.library.le_library.model;

import java.util.List;

public class PriceListVo {
    public String title;
    public List<PriceVo> price_list;
}
