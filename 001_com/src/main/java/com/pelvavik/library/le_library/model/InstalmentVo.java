/*
 * Holds one instalment plan's fee amounts, rate, number of periods and a native selection flag.
 */
package com.pelvavik.library.le_library.model;

public class InstalmentVo {
    public String  all_fee;
    public String  all_rate_fee;
    public String  each_fee;
    public String  prin_and_fee;
    public Double  rate;
    public int  periods;
    public boolean native_is_checked;
}
