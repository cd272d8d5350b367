/*
 * Commission record with amount fields plus a native_show_header flag and a native_title string.
 */
package com.pelvavik.library.le_library.model;

public class CommissionRecordVo {
    public int commission_fee;
    public long commission_date;
    public String commission_desc;
    public String commission_money;

    public boolean native_show_header;
    public String native_title;
}
