package com.dorvino.pelvavik.model.request;

/**
 * 获取验证码请求
 */
public class UserGetValidateCodeRequest {
    public String mobile;
    /**
     *参数说明：1-注册 2忘记密码 3账号登录 4 更换绑定手机号
     */
    public String type;
}
