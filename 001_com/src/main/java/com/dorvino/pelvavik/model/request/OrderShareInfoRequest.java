/*
 * Share info query with an order id, serial number, staff id, and int start and end bounds.
 */
package com.dorvino.pelvavik.model.request;

import com.pelvavik.library.le_library.model.BaseRequest;

public class OrderShareInfoRequest extends BaseRequest {
    public Integer order_id;
    public String serial_num;
    public Integer staff_id;
    public int start;
    public int end;
}
