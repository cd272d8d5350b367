/*
 * Single-method callback that receives an order id and a validate id.
 */
package com.dorvino.pelvavik.o2o.comm;

public interface OnRefundListener {
    void onRefund(int orderId, int validateId);
}
