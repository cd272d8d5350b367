/*
 * BaseRequest subclass carrying one payment serial number.
 */
package com.dorvino.pelvavik.model.request;

import com.pelvavik.library.le_library.model.BaseRequest;

public class OrderScanCodePaySuccessRequest extends BaseRequest {
    public String serial_num;
}
