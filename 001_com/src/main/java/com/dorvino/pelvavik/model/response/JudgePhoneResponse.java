/*
 * Extends BaseResponse and adds its own int code and String msg.
 */
package com.dorvino.pelvavik.model.response;

import com.pelvavik.library.le_library.model.BaseResponse;


public class JudgePhoneResponse extends BaseResponse {
    public int code;
    public String msg;
}
