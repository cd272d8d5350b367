/*
 * BaseRequest subclass adding a mobile number and a transtype string.
 */
package com.dorvino.pelvavik.model.request;

import com.pelvavik.library.le_library.model.BaseRequest;

public class JudgePhoneRequest extends BaseRequest {
    public String mobile;
    public String transtype;
}
