/*
 * Extends BaseResponse; body holds one boolean, returnCode, which is false until set.
 */
package com.dorvino.pelvavik.model.response;

import com.pelvavik.library.le_library.model.BaseResponse;


public class GetIdCardResponse extends BaseResponse {
    public GetIdCardBody body;

    public static class GetIdCardBody {
        public boolean returnCode;
    }
}
