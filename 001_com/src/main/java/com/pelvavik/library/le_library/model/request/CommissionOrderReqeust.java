package com.pelvavik.library.le_library.model.request;

/**
 * One page of the commission orders of a type.
 */
public class CommissionOrderReqeust extends BasePagingRequest {

    public int type;
}
