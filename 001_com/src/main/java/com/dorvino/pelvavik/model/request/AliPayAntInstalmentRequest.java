/*
 * Carries a serial number together with a per-period amount held as a double.
 */
package com.dorvino.pelvavik.model.request;

public class AliPayAntInstalmentRequest {
    public String serial_num;
    public double period_amount;
}
