/*
 * BaseRequest subclass adding a type string and an int num_cost.
 */
package com.dorvino.pelvavik.model.request;

import com.pelvavik.library.le_library.model.BaseRequest;

public class ReceiveCouponRequest extends BaseRequest {


    public String type;
    public int num_cost;
}
