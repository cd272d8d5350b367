/*
 * Response whose body carries a form_token.
 */
package com.dorvino.pelvavik.model.response;

import com.pelvavik.library.le_library.model.BaseResponse;

public class SmsVerificationResponse extends BaseResponse {
    public class SmsVerificationInfo{
        public String form_token;
    }
    /**
     * Returns a new SmsVerificationInfo tied to this response, with form_token null; body stays
     * unchanged.
     */
    public SmsVerificationInfo getInner(){
        return new SmsVerificationInfo();
    }
    public SmsVerificationInfo body;
}
