/*
 * BaseRequest subclass whose only added field is a mobile number string.
 */
package com.dorvino.pelvavik.model.request;

import com.pelvavik.library.le_library.model.BaseRequest;

public class CheckUserActionRequest extends BaseRequest {
    public String mobile;
}
