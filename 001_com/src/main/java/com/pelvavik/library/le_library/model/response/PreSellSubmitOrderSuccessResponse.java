/*
 * Result of a pre-sale order submission: two serial numbers, the payable amount as text and a
 * boxed order id.
 */
package com.pelvavik.library.le_library.model.response;

public class PreSellSubmitOrderSuccessResponse {
    public String pre_serial_num;
    public String payable_amount;
    public String serial_num;

    public Integer order_id;
}
