package com.dorvino.pelvavik.o2o.model;

/**
 * 验证信息
 */
public class ValidateInfoVo {

    // 验证码
    public String validate_code;

    /**
     * 验证状态
     * 0 = 待验证
     1 = 已验证
     2 = 退款中                //废弃
     3 = 申请退款
     4 = 已退款
     5 = 退款拒绝
     */
    public int use_status;

    /**
     * Sent as O2oOrderRefundRequest.validate_id when requesting a refund.
     */
    public int validate_id;

    public String use_time;
    public String validity_time;


}
