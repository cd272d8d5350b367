/*
 * Checks an SMS code for a mobile number under a business type. validate_code is held as an int,
 * unlike the string codes in other requests.
 */
package com.dorvino.pelvavik.model.request;

import com.pelvavik.library.le_library.model.BaseRequest;

/**
 * 校验码请求
 */
public class SmsVerificationRequest extends BaseRequest {

    public int business_type; //验证码业务类型 1:注册;2:忘记密码;3:登录;4:修改手机号;5;支付密码;6:绑卡,7:线下订单验证码,8:商品评论验证码给手机发送验证码进行验证
    public String mobile; //手机号
    public int validate_code; //校验码
}
