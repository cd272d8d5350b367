/*
 * Extends BaseResponse; body holds two strings, sign and com_order_flag, with no other fields or
 * logic.
 */
package com.dorvino.pelvavik.model.response;

import com.pelvavik.library.le_library.model.BaseResponse;


public class GetZhiPayResponse extends BaseResponse {
    public GetZhiPayBody body;

    public static class GetZhiPayBody {
        public String sign;
        public String com_order_flag;
    }
}
