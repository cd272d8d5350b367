package com.dorvino.pelvavik.model;

public class SearchStaffVo extends StaffBaseVo{
    /**
     * 1 means followed, 0 not followed, -1 not a customer-number staff.
     */
    public int is_follow;   // 是否关注 1关注，0未关注 ，-1不是客编
}
