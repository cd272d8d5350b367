/*
 * Pairs a shop name with one SearchStaffVo staff record.
 */
package com.dorvino.pelvavik.model;

public class ShopAndStaffModel {
    public String shop_name;
    public SearchStaffVo staffInfo;
}
