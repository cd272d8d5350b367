/*
 * BaseRequest subclass carrying one order id as a primitive int.
 */
package com.dorvino.pelvavik.model.request;

import com.pelvavik.library.le_library.model.BaseRequest;

public class O2ORedPacketRequest extends BaseRequest {
    public int order_id;
}
