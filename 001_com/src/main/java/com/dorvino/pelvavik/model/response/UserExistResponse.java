/*
 * Response whose body, a non-static FindPwdInfo, holds a form_token together with uid, email and
 * mobile strings.
 */
package com.dorvino.pelvavik.model.response;

import com.pelvavik.library.le_library.model.BaseResponse;

public class UserExistResponse extends BaseResponse {
    public class FindPwdInfo{
        public String form_token;
        public String uid;
        public String email;
        public String mobile;
    }
    public FindPwdInfo body;
}
