/*
 * Pairs a shop name with the list of SearchStaffVo records for that shop.
 */
package com.dorvino.pelvavik.model;

import java.util.List;

public class ShopAndStaffVo {
    public String shop_name;
    public List<SearchStaffVo> shop_staffs;
}
