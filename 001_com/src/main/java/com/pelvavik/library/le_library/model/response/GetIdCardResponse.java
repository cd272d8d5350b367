/*
 * Response envelope whose body carries a single boolean, returnCode, in a static nested type.
 */
package com.pelvavik.library.le_library.model.response;

import com.pelvavik.library.le_library.model.BaseResponse;

public class GetIdCardResponse extends BaseResponse {

    public GetIdCardBody body;

    public static class GetIdCardBody {
        public boolean returnCode;
    }
}
