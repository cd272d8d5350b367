/*
 * Password change input: mobile, validation code, password, form token and uid, all held as
 * strings.
 */
package com.dorvino.pelvavik.model.request;

import com.pelvavik.library.le_library.model.BaseRequest;

public class PasswordChangeRequest extends BaseRequest {

    public String mobile;
    public String validate_code;
    public String password;
    public String form_token;
    public String uid;
}
