/*
 * Holds presale pricing as text amounts, plus a presale ID, status, start and balance times, and
 * two long time values.
 */
package com.dorvino.pelvavik.model;

public class PreSellVo {
    public String presell_price;
    public String deduction;
    public String downpayment;
    public String balance;
    public int presell_id;
    public String status;
    public String pre_share_info;
    public String pre_start_time;
    public String balance_time;
    public String pay_hint;
    public long pay_time;
    public long count_down_time;
}
