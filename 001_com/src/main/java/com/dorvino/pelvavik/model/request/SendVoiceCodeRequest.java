/*
 * Requests a voice verification code for a mobile number, with type choosing the purpose.
 */
package com.dorvino.pelvavik.model.request;

import com.pelvavik.library.le_library.model.BaseRequest;

public class SendVoiceCodeRequest extends BaseRequest {
    public String mobile;
    /**
     * 参数说明：1-注册 2忘记密码 3账号登录 4 更换绑定手机号
     */
    public String type;
}
