/*
 * Identifies an order by its type, numeric id and serial number.
 */
package com.dorvino.pelvavik.model.request;

import com.pelvavik.library.le_library.model.BaseRequest;

public class OrderPayAmountRequest extends BaseRequest {
    public int order_type;
    public int order_id;
    public String serial_num;
}
