/*
 * BaseRequest subclass carrying only a username string.
 */
package com.dorvino.pelvavik.model.request;

import com.pelvavik.library.le_library.model.BaseRequest;

public class PasswordChangeByEmailRequest extends BaseRequest {
    public String username;
}
