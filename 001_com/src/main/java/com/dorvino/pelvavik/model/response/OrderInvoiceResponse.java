/*
 * Response carrying only the address of an order's electronic invoice PDF.
 */
package com.dorvino.pelvavik.model.response;

import com.pelvavik.library.le_library.model.BaseResponse;

public class OrderInvoiceResponse extends BaseResponse{

    /**
     * 电子发票地址
     */
    public String pdf_url;

}
