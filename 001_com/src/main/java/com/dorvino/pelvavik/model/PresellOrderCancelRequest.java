/*
 * Names a presale order to cancel by its presale order ID and serial number.
 */
package com.dorvino.pelvavik.model;

public class PresellOrderCancelRequest {

    public Integer pre_order_id;//预售订单id
    public String pre_serial_num;
}
