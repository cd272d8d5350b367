/*
 * Names an order by serial number and order id, both held as strings.
 */
package com.dorvino.pelvavik.model.request;

public class GetOrderDetailRequest {
    public String serial_num;
    public String order_id;
}
