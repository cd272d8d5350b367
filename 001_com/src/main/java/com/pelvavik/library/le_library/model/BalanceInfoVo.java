/*
 * Balance entry. amount is a boxed Float, so it stays null when absent.
 */
package com.pelvavik.library.le_library.model;

public class BalanceInfoVo {

    public String content;
    public String time;
    public int amount_type;
    public Float amount;

}
