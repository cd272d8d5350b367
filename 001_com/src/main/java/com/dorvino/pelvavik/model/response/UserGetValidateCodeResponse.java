/*
 * Plain holder for a single code string, without BaseResponse.
 */
package com.dorvino.pelvavik.model.response;

public class UserGetValidateCodeResponse {
    public String code;
}
