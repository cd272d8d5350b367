/*
 * Serializable record of identity and payment account details, with two boolean flags,
 * native_is_auth and native_is_bind.
 */
package com.pelvavik.library.le_library.model;

import java.io.Serializable;

public class AuthInfoVo implements Serializable {
    public String name;//姓名
    public String cert_number;//证件号
    public String ali_pay_account;//支付宝账号

    public boolean native_is_auth;//native字段
    public boolean native_is_bind;
}
