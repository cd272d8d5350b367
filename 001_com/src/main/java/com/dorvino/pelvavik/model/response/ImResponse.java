/*
 * Extends BaseResponse; body, a non-static inner class, holds two strings, im_id and im_pwd.
 */
package com.dorvino.pelvavik.model.response;

import com.pelvavik.library.le_library.model.BaseResponse;


public class ImResponse extends BaseResponse {
    public ImResponseBody body;

    public class ImResponseBody {
        public String im_id;
        public String im_pwd;
    }
}
