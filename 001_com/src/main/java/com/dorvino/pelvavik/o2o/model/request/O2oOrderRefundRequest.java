/*
 * Request naming only a validate_id, as used in ValidateInfoVo.
 */
package com.dorvino.pelvavik.o2o.model.request;

/**
 * 申请退款
 */
public class O2oOrderRefundRequest {

    public int validate_id;


}
