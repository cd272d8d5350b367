/*
 * Password change result with no fields beyond those of BaseResponse.
 */
package com.dorvino.pelvavik.model.response;

import com.pelvavik.library.le_library.model.BaseResponse;

public class PasswordChangeResponse extends BaseResponse {
    public PasswordChangeResponse() {
    }

}
