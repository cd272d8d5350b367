/*
 * Collects the fields sent to finish registration: mobile, both codes, password, source tags, baby
 * profile, social-login ids and push id. It extends BaseRequest and is Serializable.
 */
package com.dorvino.pelvavik.model.request;

import com.pelvavik.library.le_library.model.BaseRequest;

import java.io.Serializable;

/**
 * 注册请求
 */

public class RegisterCompleteRequest extends BaseRequest implements Serializable {

    public String form_token;
    public String mobile;
    public String validate_code; //校验码
    public String verification_code; //验证码
    public String password;
    public String utm_source;
    public String src;
    /**
     * staff_id is a primitive int and reads 0 when unset, while bid and baby_label are Integer and
     * stay null.
     */
    public int staff_id;
    public Integer bid;
    public Integer baby_label;
    public String baby_name;
    public String baby_birthday;
    public String gender; //性别 M-男, F-女
    public String babyedoc;
    public String openid;
    public String unionid;
    public String new_app_register;//1 = 二期APP 下载注册
    public String version_num;
    public boolean is_supplement; //是否补充
    public String push_id;
    public String type_sel;
    public String nativeIdentityName;
}
