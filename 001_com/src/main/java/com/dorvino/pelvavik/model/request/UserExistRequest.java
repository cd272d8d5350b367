package com.dorvino.pelvavik.model.request;

import com.pelvavik.library.le_library.model.BaseRequest;

/**
 * 用户是否存在请求
 */
public class UserExistRequest extends BaseRequest {
    /**
     * username  手机号码
     */
    public String username;

}
