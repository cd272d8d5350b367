/*
 * Invoice query that names an order by a nullable Integer id.
 */
package com.dorvino.pelvavik.model.request;

import com.pelvavik.library.le_library.model.BaseRequest;

public class OrderInvoiceRequest extends BaseRequest {
    public Integer order_id;
}
