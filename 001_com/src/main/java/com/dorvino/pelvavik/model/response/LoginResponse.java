/*
 * Extends BaseResponse; its body field holds a single UserVo.
 */
package com.dorvino.pelvavik.model.response;

import com.pelvavik.library.le_library.model.BaseResponse;
import com.pelvavik.library.le_library.model.UserVo;


public class LoginResponse extends BaseResponse {
    public UserVo body;
}
